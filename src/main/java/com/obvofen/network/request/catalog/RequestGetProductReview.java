/*
 * Fetches a product's reviews from the GET_PRODUCT_REVIEW endpoint using mJsonParams. The reply is
 * parsed into a ResponseGetProductReview, which differs from the ResponseProduct type that the
 * other product requests use.
 */
package com.obvofen.network.request.catalog;

import android.content.Context;

import com.obvofen.config.Constants;
import com.obvofen.network.delegate.Delegate;
import com.obvofen.network.request.CoreAPIService;
import com.obvofen.network.request.CoreRequest;
import com.obvofen.network.response.catalog.ResponseGetProductReview;

public class RequestGetProductReview extends CoreRequest {
	public RequestGetProductReview(Delegate delegate, Context context) {
		super(delegate, context);
	}

	@Override
	protected String makeRequest() {
		return CoreAPIService.getInstance().getDataFromServer(mJsonParams,
				Constants.GET_PRODUCT_REVIEW);
	}

	@Override
	protected void onPostExecute(String str) {
		super.onPostExecute(str);
		ResponseGetProductReview reqResp = new ResponseGetProductReview();
		// On a failed parse the delegate is given null with false, so callers should check the
		// flag before reading any review data.
		boolean success = reqResp.parse(str);
		if (success) {
			mDelegate.success(reqResp, true);
		} else {
			mDelegate.success(null, false);
		}
	}
}
