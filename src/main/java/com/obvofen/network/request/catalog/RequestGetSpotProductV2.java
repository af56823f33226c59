/*
 * Fetches spot products from an endpoint path written inline rather than taken from Constants. The
 * reply is parsed into a ResponseGetSpotProductV2 and reported to the delegate.
 */
package com.obvofen.network.request.catalog;

import android.content.Context;

import com.obvofen.network.delegate.Delegate;
import com.obvofen.network.request.CoreAPIService;
import com.obvofen.network.request.CoreRequest;
import com.obvofen.network.response.catalog.ResponseGetSpotProductV2;

public class RequestGetSpotProductV2 extends CoreRequest {

	public RequestGetSpotProductV2(Delegate callback, Context context) {
		super(callback, context);
	}

	@Override
	protected String makeRequest() {
		return CoreAPIService.getInstance().getDataFromServer(
				mJsonParams,
				"spotproduct/index/get_spot_products_v2/");
	}

	@Override
	protected void onPostExecute(String str) {
		// The thread running this callback is raised to maximum priority before parsing, and it
		// keeps that priority after this method returns.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		super.onPostExecute(str);
		ResponseGetSpotProductV2 reqResp = new ResponseGetSpotProductV2();
		// A failed parse gives the delegate null and false instead of the partly filled response.
		boolean success = reqResp.parse(str);
		if (success) {
			mDelegate.success(reqResp, true);
		} else {
			mDelegate.success(null, false);
		}
	}
}
