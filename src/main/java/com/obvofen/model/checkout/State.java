package com.obvofen.model.checkout;

import com.obvofen.model.Abstract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A state of a country, as the states lists send it.
 */
public class State extends Abstract {

	protected String state_id;
	protected String state_name;
	protected String state_code;

	/**
	 * Each key is read only when present. A JSONException returns false.
	 */
	@Override
	public boolean parse(JSONObject jsonObject) {
		try {
			setObject(jsonObject);
			if (jsonObject.has("state_id")) {
				state_id = jsonObject.getString("state_id");
			}
			if (jsonObject.has("state_name")) {
				state_name = jsonObject.getString("state_name");
			}
			if (jsonObject.has("state_code")) {
				state_code = jsonObject.getString("state_code");
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
