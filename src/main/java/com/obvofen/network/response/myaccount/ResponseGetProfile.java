package com.obvofen.network.response.myaccount;

import com.obvofen.config.Constants;
import com.obvofen.network.response.CoreResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetProfile extends CoreResponse {

	private String mUserEmail;
	private String mUserName;

	/**
	 * Only the first element of data is read, as in ResponseSignIn.
	 */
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
						if (obj.has(Constants.USER_EMAIL)) {
							this.mUserEmail = obj.getString(Constants.USER_EMAIL);
						}
						if (obj.has(Constants.USER_NAME)) {
							this.mUserName = obj.getString(Constants.USER_NAME);
						}
					}
				}
				result = true;
			} catch (JSONException e) {

			}
		}
		return result;
	}

	public String getUserEmail() {
		return mUserEmail;
	}

	public String getUserName() {
		return mUserName;
	}

}
