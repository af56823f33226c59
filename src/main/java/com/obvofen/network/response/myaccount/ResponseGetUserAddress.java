/*
 * Builds the user's saved addresses from a response: after the CoreResponse parse accepts the
 * text, every element of the data array is parsed into a MyAddress, and those whose parse succeeds
 * are collected for getListAddress.
 */
package com.obvofen.network.response.myaccount;

import com.obvofen.config.Constants;
import com.obvofen.model.customer.MyAddress;
import com.obvofen.network.response.CoreResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetUserAddress extends CoreResponse {

	protected ArrayList<MyAddress> mListAddress = new ArrayList<MyAddress>();

	public ArrayList<MyAddress> getListAddress() {
		return mListAddress;
	}

	public void setListAddress(ArrayList<MyAddress> mListAddress) {
		this.mListAddress = mListAddress;
	}

	@Override
	public boolean parse(String json) {
		boolean result = false;
		if (super.parse(json)) {
			try {
				JSONObject datas = new JSONObject(json);
				if (datas.has(Constants.DATA)) {
					JSONArray array = datas.getJSONArray(Constants.DATA);
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							MyAddress address = new MyAddress();
							if (address.parse(obj)) {
								mListAddress.add(address);
							}
						}
					}
				}

				// A missing or empty data array still returns true with no addresses; a
				// JSONException, for example when data is not an array, returns false.
				result = true;
			} catch (JSONException e) {

			}
		}
		return result;
	}

}
