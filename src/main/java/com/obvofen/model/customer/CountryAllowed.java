/*
 * Reads one country the store ships to and its states from JSON: the code and name, then one
 * StateOfCountry per entry of the states array, appended to stateList in array order.
 */
package com.obvofen.model.customer;

import com.obvofen.model.Abstract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A country the store ships to, with its states (an empty list when it has none).
 */
public class CountryAllowed extends Abstract {

	private String country_code = "", country_name = "";
	private ArrayList<StateOfCountry> stateList = new ArrayList<StateOfCountry>();

	/**
	 * Same keys as JSONGetCountry. A country or state missing a key gives false.
	 */
	@Override
	public boolean parse(JSONObject json) {
		setObject(json);
		try {
			country_code = json.getString("country_code");
			country_name = json.getString("country_name");
			// The states key must be present even when there are none; an empty array leaves
			// stateList empty and still returns true. A second parse appends to the existing list
			// again.
			JSONArray states = json.getJSONArray("states");
			for (int i = 0; i < states.length(); i++) {
				JSONObject js_state = states.getJSONObject(i);
				StateOfCountry state = new StateOfCountry();
				// A state without state_id, state_name or state_code ends parsing with false,
				// after the states before it were already added. getInt also accepts a numeric
				// string such as "12".
				state.setState_id(js_state.getInt("state_id"));
				state.setState_name(js_state.getString("state_name"));
				state.setState_code(js_state.getString("state_code"));
				stateList.add(state);
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public String getCountry_code() {
		return country_code;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public ArrayList<StateOfCountry> getStateList() {
		return stateList;
	}

	public void setStateList(ArrayList<StateOfCountry> stateList) {
		this.stateList = stateList;
	}
}
