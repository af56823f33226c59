/*
 * Sends an address in the inherited mJsonParams to Constants.SAVE_ADDRESS and hands a parsed
 * ResponseSaveAddress to the delegate.
 */
package com.obvofen.network.request.myaccount;

import android.content.Context;

import com.obvofen.config.Constants;
import com.obvofen.network.delegate.Delegate;
import com.obvofen.network.request.CoreAPIService;
import com.obvofen.network.request.CoreRequest;
import com.obvofen.network.response.myaccount.ResponseSaveAddress;

/**
 * 
 * Class To call Service for Save Address API method
 * 
 */
public class RequestSaveAddress extends CoreRequest {

	public RequestSaveAddress(Delegate delegate, Context context) {
		super(delegate, context);
	}

	@Override
	protected String makeRequest() {
		// Returns the raw server string; onPostExecute does the parsing.
		String result = CoreAPIService.getInstance().getDataFromServer(
				this.mJsonParams, Constants.SAVE_ADDRESS);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		ResponseSaveAddress respSaveAddress = new ResponseSaveAddress();
		// Success sends the parsed object with true; any parse failure sends null with false, so
		// the delegate must check the flag.
		Boolean isSuccess = respSaveAddress.parse(result);
		if (isSuccess) {
			this.mDelegate.success(respSaveAddress, true);
		} else {
			mDelegate.success(null, false);
		}
	}

}
