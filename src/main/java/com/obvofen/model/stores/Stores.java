/*
 * Holds one store's id, name and code, copied from a JSON object by parse.
 */
package com.obvofen.model.stores;

import com.obvofen.config.Constants;
import com.obvofen.model.Abstract;

import org.json.JSONException;
import org.json.JSONObject;

public class Stores extends Abstract {
	
	public String store_id;
	public String store_name;
	public String store_code;
	
	@Override
	public boolean parse(JSONObject jsonObject) {
		try {
			// Each key is read only when present, so a missing key leaves that field unchanged.
			if (jsonObject.has(Constants.STORE_ID)) {
				store_id = jsonObject.getString(Constants.STORE_ID);
			}

			if (jsonObject.has(Constants.STORE_NAME)) {
				store_name = jsonObject.getString(Constants.STORE_NAME);
			}

			if (jsonObject.has(Constants.STORE_CODE)) {
				store_code = jsonObject.getString(Constants.STORE_CODE);
			}

			return true;
		}

		catch (JSONException e) {
			// Fields assigned before the throwing getString keep their new values.
			return false;
		}

	}

}
