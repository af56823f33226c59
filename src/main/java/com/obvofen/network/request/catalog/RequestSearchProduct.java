/*
 * Runs a product search by sending mJsonParams to the SEARCH_PRODUCTS endpoint. The results are
 * parsed into a ResponseProduct, the same type that the listing requests use.
 */
package com.obvofen.network.request.catalog;

import android.content.Context;

import com.obvofen.config.Constants;
import com.obvofen.network.delegate.Delegate;
import com.obvofen.network.request.CoreAPIService;
import com.obvofen.network.request.CoreRequest;
import com.obvofen.network.response.catalog.ResponseProduct;

public class RequestSearchProduct extends CoreRequest {
	public RequestSearchProduct(Delegate delegate, Context context) {
		super(delegate, context);
	}

	@Override
	protected String makeRequest() {
		return CoreAPIService.getInstance().getDataFromServer(mJsonParams,
				Constants.SEARCH_PRODUCTS);
	}

	@Override
	protected void onPostExecute(String str) {
		super.onPostExecute(str);
		ResponseProduct reqResp = new ResponseProduct();
		// The delegate receives the parsed results with true, or null with false when the reply
		// cannot be parsed.
		boolean success = reqResp.parse(str);
		if (success) {
			mDelegate.success(reqResp, true);
		} else {
			mDelegate.success(null, false);
		}
	}
}
