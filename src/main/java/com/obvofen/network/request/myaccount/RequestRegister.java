/*
 * Sends registration data held in the inherited mJsonParams to Constants.REGISTER and reports the
 * reply, parsed as a plain CoreResponse, to the delegate.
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
 * Class To call Service for Register API method
 * 
 */
public class RequestRegister extends CoreRequest {

	public RequestRegister(Delegate delegate, Context context) {
		super(delegate, context);
	}

	@Override
	protected String makeRequest() {
		String result = CoreAPIService.getInstance().getDataFromServer(
				this.mJsonParams, Constants.REGISTER);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		CoreResponse registerResponse = new CoreResponse();
		// Only the base status and message are read here. A failed parse sends null and false to
		// the delegate.
		Boolean isSuccess = registerResponse.parse(result);
		if (isSuccess) {
			mDelegate.success(registerResponse, true);
		} else {
			mDelegate.success(null, false);
		}

	}
}
