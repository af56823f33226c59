/*
 * Loads the user's addresses from Constants.GET_USER_ADDRESS using the inherited mJsonParams, then
 * passes a parsed ResponseGetUserAddress to the delegate.
 */
package com.obvofen.network.request.myaccount;

import android.content.Context;

import com.obvofen.config.Constants;
import com.obvofen.network.delegate.Delegate;
import com.obvofen.network.request.CoreAPIService;
import com.obvofen.network.request.CoreRequest;
import com.obvofen.network.response.myaccount.ResponseGetUserAddress;

/**
 * 
 * Class To call Service for Get User Address API method
 * 
 */
public class RequestGetUserAddress extends CoreRequest {

	public RequestGetUserAddress(Delegate delegate, Context context) {
		super(delegate, context);
	}

	@Override
	protected String makeRequest() {
		String result = CoreAPIService.getInstance().getDataFromServer(
				this.mJsonParams, Constants.GET_USER_ADDRESS);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// The parent's onPostExecute runs before parsing and the delegate call.
		super.onPostExecute(result);

		ResponseGetUserAddress respGetUserAddress = new ResponseGetUserAddress();
		// When parse succeeds the parsed object goes out with true; on any failure the delegate
		// gets null and false, so it must check the flag first.
		Boolean isSuccess = respGetUserAddress.parse(result);
		if (isSuccess) {
			this.mDelegate.success(respGetUserAddress, true);
		} else {
			mDelegate.success(null, false);
		}
	}

}
