/*
 * Extracts the signed-in user's id, email, name and cart quantity from the first element of a
 * response's data array, after the CoreResponse parse accepts the text. Each value is copied only
 * when its key is present, so absent keys leave the fields unchanged: null for the strings and 0
 * for the quantity on a new instance.
 */
package com.obvofen.network.response.myaccount;

import com.obvofen.config.Constants;
import com.obvofen.network.response.CoreResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseSignIn extends CoreResponse {

	public ResponseSignIn() {

	}

	private String mUserId;
	private String mUserEmail;
	private String mUserName;
	private int mCartQty;

	@Override
	public boolean parse(String json) {
		boolean result = false;
		if (super.parse(json)) {
			try {
				JSONObject datas = new JSONObject(json);
				if (datas.has(Constants.DATA)) {
					JSONArray array = datas.getJSONArray(Constants.DATA);
					if (array != null && array.length() > 0) {
						JSONObject obj = array.getJSONObject(0);
						if (obj.has(Constants.USER_ID)) {
							this.mUserId = obj
									.getString(Constants.USER_ID);
						}

						if (obj.has(Constants.USER_EMAIL)) {
							this.mUserEmail = obj
									.getString(Constants.USER_EMAIL);
						}

						if (obj.has(Constants.USER_NAME)) {
							this.mUserName = obj
									.getString(Constants.USER_NAME);
						}
						
						if (obj.has(Constants.CART_QTY)) {
							// The quantity arrives as a string, e.g. "3" becomes 3; a non-numeric
							// value throws NumberFormatException, which the JSONException catch
							// does not handle, after the earlier fields were already set.
							this.mCartQty = Integer.parseInt(obj
									.getString(Constants.CART_QTY));
						}
					}
				}

				result = true;

			} catch (JSONException e) {

			}
		}
		return result;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getUserEmail() {
		return mUserEmail;
	}

	public void setUserEmail(String mUserEmail) {
		this.mUserEmail = mUserEmail;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public int getCartQty() {
		return mCartQty;
	}

	public void setCartQty(int mCartQty) {
		this.mCartQty = mCartQty;
	}

}
