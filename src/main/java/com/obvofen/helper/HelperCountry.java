/*
 * Holds the allowed countries for the new address screen. requestGetCountry hands this object to
 * RequestData.requestGetCountry with the view and fragment, and the list stays null until
 * setCountryAlloweds is called.
 */
package com.obvofen.helper;

import android.view.View;

import com.obvofen.fragment.customer.FragmentNewAddress;
import com.obvofen.model.customer.CountryAllowed;

import java.util.ArrayList;

public class HelperCountry {

	ArrayList<CountryAllowed> countryAlloweds;

	public HelperCountry() {

	}

	public void requestGetCountry(View rootView,
			FragmentNewAddress fragmentNewAddress) {
		RequestData.requestGetCountry(rootView, fragmentNewAddress, this);
	}

	public ArrayList<CountryAllowed> getCountryAlloweds() {
		return countryAlloweds;
	}

	public void setCountryAlloweds(ArrayList<CountryAllowed> countryAlloweds) {
		this.countryAlloweds = countryAlloweds;
	}

}
