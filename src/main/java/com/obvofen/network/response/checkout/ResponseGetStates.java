/*
 * Parses DATA into State objects, keeping those whose parse succeeds; a missing or empty DATA
 * still gives true with an empty list.
 */
package com.obvofen.network.response.checkout;

import com.obvofen.config.Constants;
import com.obvofen.model.checkout.State;
import com.obvofen.network.response.CoreResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetStates extends CoreResponse {
	
	/**
	 * Appended to on each parse call and not cleared here.
	 */
	protected ArrayList<State> states = new ArrayList<State>();

	public boolean parse(String json) {
		if (super.parse(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.has(Constants.DATA)) {
					JSONArray array = obj.getJSONArray(Constants.DATA);
					if (array != null) {
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject stateJson = array.getJSONObject(i);
								State state = new State();
								if(state.parse(stateJson)){
									states.add(state);
								}
							}
						}
					}

				}
				// True once the base parse passes and no JSONException occurs, however many states
				// were kept.
				return true;

			} catch (JSONException e) {
				return false;

			}
		}
		return false;

	}

	public ArrayList<State> getStates() {
		return states;
	}	

}
