/*
 * Posts the inherited mJsonParams to the Constants.FORGET_PASSWORD endpoint and reports the reply,
 * parsed as a plain CoreResponse, to the delegate.
 */
package com.obvofen.network.request.myaccount;

import android.content.Context;

import com.obvofen.config.Constants;
import com.obvofen.network.delegate.Delegate;
import com.obvofen.network.request.CoreAPIService;
import com.obvofen.network.request.CoreRequest;
import com.obvofen.network.response.CoreResponse;

/**
 * 
 * Class To call Service for Forget Password API method
 * 
 */
public class RequestForgetPassword extends CoreRequest {

	public RequestForgetPassword(Delegate delegate, Context context) {
		super(delegate, context);
	}

	@Override
	protected String makeRequest() {
		// Returns the server string untouched; nothing is parsed until onPostExecute.
		String result = CoreAPIService.getInstance().getDataFromServer(
				this.mJsonParams, Constants.FORGET_PASSWORD);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		CoreResponse forgetPasswordResponse = new CoreResponse();
		Boolean isSuccess = forgetPasswordResponse.parse(result);
		// Only status and message are read here; on success the delegate gets the response with
		// true, otherwise null with false.
		if (isSuccess) {
			mDelegate.success(forgetPasswordResponse, true);
		} else {
			mDelegate.success(null, false);
		}
	}
}
