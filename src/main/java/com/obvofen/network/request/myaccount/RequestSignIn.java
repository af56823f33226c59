/*
 * Sends sign-in data from the inherited mJsonParams to Constants.SIGN_IN and reports a parsed
 * ResponseSignIn to the delegate.
 */
package com.obvofen.network.request.myaccount;

import android.content.Context;

import com.obvofen.config.Constants;
import com.obvofen.network.delegate.Delegate;
import com.obvofen.network.request.CoreAPIService;
import com.obvofen.network.request.CoreRequest;
import com.obvofen.network.response.myaccount.ResponseSignIn;

/**
 * 
 * Class To call Service for SignIn API method
 * 
 */
public class RequestSignIn extends CoreRequest {

	public RequestSignIn(Delegate delegate, Context context) {
		super(delegate, context);
	}

	@Override
	protected String makeRequest() {
		String result = CoreAPIService.getInstance().getDataFromServer(
				this.mJsonParams, Constants.SIGN_IN);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// The parent's onPostExecute runs before the sign-in reply is parsed.
		super.onPostExecute(result);

		ResponseSignIn respSignIn = new ResponseSignIn();
		// The delegate gets the response object only when parse succeeds; otherwise it gets null
		// and false.
		Boolean isSuccess = respSignIn.parse(result);

		if (isSuccess) {
			this.mDelegate.success(respSignIn, true);
		} else {
			mDelegate.success(null, false);
		}

	}
}
