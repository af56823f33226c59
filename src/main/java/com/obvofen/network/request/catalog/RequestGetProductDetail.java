/*
 * Fetches a product's details by posting mJsonParams to the GET_PRODUCT_DETAIL endpoint. The reply
 * is parsed into a ResponseProduct and reported back through the delegate.
 */
package com.obvofen.network.request.catalog;

import android.content.Context;

import com.obvofen.config.Constants;
import com.obvofen.network.delegate.Delegate;
import com.obvofen.network.request.CoreAPIService;
import com.obvofen.network.request.CoreRequest;
import com.obvofen.network.response.catalog.ResponseProduct;

public class RequestGetProductDetail extends CoreRequest {

	public RequestGetProductDetail(Delegate callBack, Context context) {
		super(callBack, context);
	}

	@Override
	protected String makeRequest() {
		return CoreAPIService.getInstance().getDataFromServer(mJsonParams,
				Constants.GET_PRODUCT_DETAIL);
	}

	@Override
	protected void onPostExecute(String str) {
		super.onPostExecute(str);
		ResponseProduct reqResp = new ResponseProduct();
		// The delegate is always called exactly once here: with the response and true, or with
		// null and false when parsing fails.
		boolean success = reqResp.parse(str);
		if (success) {
			mDelegate.success(reqResp, true);
		} else {
			mDelegate.success(null, false);
		}

	}
}
