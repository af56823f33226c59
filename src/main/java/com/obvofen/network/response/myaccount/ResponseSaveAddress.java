/*
 * Reads back the address carried in a save response: once the CoreResponse parse accepts the text,
 * the first element of the data array becomes a MyAddress exposed by getMyAddress.
 */
package com.obvofen.network.response.myaccount;

import com.obvofen.config.Constants;
import com.obvofen.model.customer.MyAddress;
import com.obvofen.network.response.CoreResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseSaveAddress extends CoreResponse {

	protected MyAddress mAddress;

	public MyAddress getMyAddress() {
		return mAddress;
	}

	@Override
	public boolean parse(String json) {
		boolean result = false;
		if (super.parse(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.has(Constants.DATA)) {
					JSONArray array = obj.getJSONArray(Constants.DATA);
					if (array != null && array.length() > 0) {
						JSONObject addressJSON = array.getJSONObject(0);
						MyAddress addr = new MyAddress();
						if (addr.parse(addressJSON)) {
							this.mAddress = addr;
						}
					}
				}
				// True even if no address was parsed, so on a fresh instance callers must expect
				// getMyAddress to return null.
				result = true;
			} catch (JSONException e) {

			}
		}
		return result;
	}

}
