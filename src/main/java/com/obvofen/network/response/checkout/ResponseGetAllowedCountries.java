/*
 * Collects the allowed countries in DATA into a list, keeping only entries whose CountryAllowed
 * parse succeeds and skipping the rest.
 */
package com.obvofen.network.response.checkout;

import com.obvofen.config.Constants;
import com.obvofen.model.customer.CountryAllowed;
import com.obvofen.network.response.CoreResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetAllowedCountries extends CoreResponse {

	/**
	 * Each parse call appends to this list and nothing here clears it; it starts empty, so a
	 * missing DATA key leaves it empty.
	 */
	protected ArrayList<CountryAllowed> mListCountryAllowed = new ArrayList<CountryAllowed>();

	public ArrayList<CountryAllowed> getListCountryAllowed() {
		return mListCountryAllowed;
	}

	public boolean parse(String json) {
		if (super.parse(json)) {
			try {

				JSONObject datas = new JSONObject(json);

				if (datas.has(Constants.DATA)) {
					JSONArray array = datas.getJSONArray(Constants.DATA);
					if (array != null) {
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								CountryAllowed country = new CountryAllowed();
								if (country.parse(obj)) {
									mListCountryAllowed.add(country);
								}
							}
						}
					}
				}

				// The base parse runs a second time, after the list is filled, and its result is
				// returned.
				return super.parse(json);

			} catch (JSONException e) {
				return false;
			}
		}

		return false;
	}
}
