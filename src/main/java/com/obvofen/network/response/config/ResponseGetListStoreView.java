/*
 * Parses DATA into Stores objects, keeping only those whose parse succeeds.
 */
package com.obvofen.network.response.config;

import com.obvofen.config.Constants;
import com.obvofen.model.stores.Stores;
import com.obvofen.network.response.CoreResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetListStoreView extends CoreResponse {

	/**
	 * Appended to by parse and not cleared here.
	 */
	protected ArrayList<Stores> mStores = new ArrayList<Stores>();

	public ArrayList<Stores> getStores() {
		return mStores;
	}

	public boolean parse(String json) {
		if (super.parse(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.has(Constants.DATA)) {
					JSONArray arrays = obj.getJSONArray(Constants.DATA);
					if (arrays != null) {
						if (arrays.length() > 0) {
							for (int i = 0; i < arrays.length(); i++) {
								JSONObject data = arrays.getJSONObject(i);
								Stores store = new Stores();
								if (store.parse(data)) {
									mStores.add(store);
								}

							}

						}

					}

				}
			} catch (JSONException e) {
				// Malformed JSON or a non-object entry returns false and leaves any stores added
				// before the error in the list.
				return false;
			}

			// The base parse runs again, after the list is filled, and decides the result.
			return super.parse(json);
		}
		return false;
	}
}
