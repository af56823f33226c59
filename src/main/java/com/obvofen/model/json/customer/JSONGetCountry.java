/*
 * Turns the country response into CountryAllowed objects, each holding its list of StateOfCountry
 * entries, and hands the list to the new-address fragment. After the superclass handles the
 * result, onPostExecute shows a connection error for a null result and the server's message array
 * for a fail status; any other status is parsed from the data array. getState builds the states
 * for one country and is called once per country inside that loop. A missing key throws, is caught
 * and printed, and leaves the fragment without a country list.
 */
package com.obvofen.model.json.customer;

import android.view.View;

import com.obvofen.fragment.customer.FragmentNewAddress;
import com.obvofen.helper.HelperCountry;
import com.obvofen.model.customer.CountryAllowed;
import com.obvofen.model.customer.StateOfCountry;
import com.obvofen.model.json.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONGetCountry extends JSONParser {

	private FragmentNewAddress fragmentNewAddress;
	private HelperCountry helperCountry;

	public JSONGetCountry(View view, FragmentNewAddress fragment,
			HelperCountry helperCountry) {
		super(view, fragment.getActivity());
		this.fragmentNewAddress = fragment;
		this.helperCountry = helperCountry;
		setFAbstract(fragment);
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);

		try {
			JSONObject js_country;
			// A null result is treated as a failed connection, and no status is read.
			if (jsonResult == null) {
				fragmentNewAddress.showErrorConnect(fragmentNewAddress.getMessage());
			} else {
				String status = jsonResult.getString("status");
				if (status.equalsIgnoreCase(STATUS_FAIL)) {
					fragmentNewAddress.showMessage(STATUS_FAIL,
							jsonResult.getJSONArray("message"));
				} else {
					// Every status other than fail is parsed as country data, and each entry needs
					// country_code, country_name and a states array.
					JSONArray j_countryList = jsonResult.getJSONArray("data");
					int total = j_countryList.length();
					ArrayList<CountryAllowed> countryAlloweds = new ArrayList<CountryAllowed>();
					for (int n = 0; n < total; n++) {
						js_country = j_countryList.getJSONObject(n);

						CountryAllowed countryAllowed = new CountryAllowed();
						countryAllowed.setCountry_code(js_country
								.getString("country_code"));
						countryAllowed.setCountry_name(js_country
								.getString("country_name"));
						countryAllowed.setStateList(getState(js_country
								.getJSONArray("states")));
						countryAlloweds.add(countryAllowed);
					}
					// The helper and the view receive the same list object.
					helperCountry.setCountryAlloweds(countryAlloweds);
					fragmentNewAddress.setCountryView(countryAlloweds);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<StateOfCountry> getState(JSONArray json)
			throws JSONException {
		// An empty states array gives an empty list, while a missing state_id, state_name or
		// state_code throws and abandons the whole country list in the caller.
		int n = json.length();
		JSONObject js_state;

		ArrayList<StateOfCountry> stateOfCountries = new ArrayList<StateOfCountry>(
				n);

		for (int i = 0; i < n; i++) {
			js_state = json.getJSONObject(i);
			StateOfCountry state = new StateOfCountry();
			state.setState_id(js_state.getInt("state_id"));
			state.setState_name(js_state.getString("state_name"));
			state.setState_code(js_state.getString("state_code"));
			stateOfCountries.add(state);
		}
		return stateOfCountries;
	}
}
