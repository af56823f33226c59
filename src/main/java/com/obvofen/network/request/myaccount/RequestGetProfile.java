/*
 * Requests the user profile from Constants.GET_PROFILE with the inherited mJsonParams and hands a
 * parsed ResponseGetProfile to the delegate.
 */
package com.obvofen.network.request.myaccount;

import android.content.Context;

import com.obvofen.config.Constants;
import com.obvofen.network.delegate.Delegate;
import com.obvofen.network.request.CoreAPIService;
import com.obvofen.network.request.CoreRequest;
import com.obvofen.network.response.myaccount.ResponseGetProfile;

/**
 * 
 * Class To call Service for Get Profile API method
 * 
 */
public class RequestGetProfile extends CoreRequest {

	public RequestGetProfile(Delegate delegate, Context context) {
		super(delegate, context);
	}

	@Override
	protected String makeRequest() {
		// Returns the raw reply; parsing happens only after it comes back, in onPostExecute.
		String result = CoreAPIService.getInstance().getDataFromServer(
				this.mJsonParams, Constants.GET_PROFILE);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		ResponseGetProfile respGetProfile = new ResponseGetProfile();
		// A false result from parse means the delegate gets null with false, never the partly
		// parsed object.
		Boolean isSuccess = respGetProfile.parse(result);
		if (isSuccess) {
			this.mDelegate.success(respGetProfile, true);
		} else {
			mDelegate.success(null, false);
		}
	}

}
