/*
 * A list screen that fills an ArrayAdapter with the given names. A tap passes the tapped name and
 * isCountry to the address form's setChoice, then pops the back stack so the form comes back and
 * rebuilds its view from the updated address.
 */
package com.obvofen.fragment.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.helper.HelperData;

import java.util.ArrayList;

/**
 * Country or state picker of the address form: the tapped name goes back to the form, which is
 * then shown again.
 */
public class FragmentCountry extends FragmentAbstract {

	ArrayList<String> items;
	boolean isCountry;
	FragmentNewAddress fragmentNewAddress;

	/**
	 * The fields are set directly, not through arguments, so the form and list are held by
	 * reference.
	 */
	public static FragmentCountry newInstance(ArrayList<String> items, boolean isCountry,
			FragmentNewAddress fragmentNewAddress) {
		FragmentCountry fragment = new FragmentCountry();
		fragment.items = items;
		fragment.isCountry = isCountry;
		fragment.fragmentNewAddress = fragmentNewAddress;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(Rconfig.layout("fragment_country"), container, false);
		ListView lv_country = (ListView) rootView.findViewById(Rconfig.id("lv_country"));
		lv_country.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items));
		lv_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// items backs the adapter, so the tapped position indexes the same list.
				fragmentNewAddress.setChoice(items.get(position), isCountry);
				HelperData.popBackStack();
			}
		});
		return rootView;
	}
}
