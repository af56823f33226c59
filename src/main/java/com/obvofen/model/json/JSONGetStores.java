/*
 * Handles the store-list response on the splash screen. Each entry of "data" becomes a Stores
 * object appended to the shared Utils.storeslist, and then the SplashScreen's requestStoreView is
 * called. A null result or a FAIL status goes to setErrorConnection instead, and requestStoreView
 * is not called.
 */
package com.obvofen.model.json;

import android.view.View;

import com.obvofen.SplashScreen;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.helper.Utils;
import com.obvofen.model.stores.Stores;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONGetStores extends JSONParser {
	SplashScreen splashScreen;
	FragmentAbstract fragmentAbstract;

	public JSONGetStores(View view, SplashScreen splashScreen) {
		super(view, splashScreen.getApplicationContext());
		this.splashScreen = splashScreen;
		fragmentAbstract = new FragmentAbstract();
		setFAbstract(fragmentAbstract);
	}

	/**
	 * Empty, so JSONParser's loading view is not shown for this request.
	 */
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {

		try {
			if (jsonResult == null) {
				splashScreen.setErrorConnection("Connection Error",
						fragmentAbstract.getMessage());
			} else {

				String status = jsonResult.getString("status");
				if (status.equalsIgnoreCase(STATUS_FAIL)) {
					JSONArray jsonArray = jsonResult.getJSONArray("message");
					int total = jsonArray.length();
					String message = "";
					for (int i = 0; i < total; i++) {
						try {
							message += jsonArray.getString(i);
							message += "\n";
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					splashScreen.setErrorConnection(STATUS_FAIL, message);
					return;
				} else {

					JSONArray js_storeslist = jsonResult.getJSONArray("data");

					for (int i = 0; i < js_storeslist.length(); i++) {
						Stores stores = new Stores();
						JSONObject js_store = js_storeslist.getJSONObject(i);
						stores.setObject(js_store);
						// store_id and store_name are required, and getString throws when either
						// is missing. A missing store_code becomes an empty string.
						stores.store_id = js_store.getString("store_id");
						if (js_store.has("store_code")) {
							stores.store_code = js_store.getString("store_code");
						} else {
							stores.store_code = "";
						}
						stores.store_name = js_store.getString("store_name");

						// Appends without clearing. Nothing in this method empties the list, so
						// entries from an earlier call stay in it.
						Utils.storeslist.add(stores);
					}

					// notify
					splashScreen.requestStoreView();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
