/*
 * Fetches the products of a category. mJsonParams goes to the GET_CATEGORY_PRODUCTS endpoint, and
 * the reply is parsed into the same ResponseProduct type that the other product requests use.
 */
package com.obvofen.network.request.catalog;

import android.content.Context;

import com.obvofen.config.Constants;
import com.obvofen.network.delegate.Delegate;
import com.obvofen.network.request.CoreAPIService;
import com.obvofen.network.request.CoreRequest;
import com.obvofen.network.response.catalog.ResponseProduct;

public class RequestGetCategoryProducts extends CoreRequest {

	public RequestGetCategoryProducts(Delegate delegate, Context context) {
		super(delegate, context);
	}

	@Override
	protected String makeRequest() {
		return CoreAPIService.getInstance().getDataFromServer(mJsonParams,
				Constants.GET_CATEGORY_PRODUCTS);
	}

	@Override
	protected void onPostExecute(String str) {
		super.onPostExecute(str);
		ResponseProduct reqResp = new ResponseProduct();
		// A reply that parses is passed to the delegate with true. Otherwise the delegate gets
		// null and false, and the partly filled object is dropped.
		boolean success = reqResp.parse(str);
		if (success) {
			mDelegate.success(reqResp, true);
		} else {
			mDelegate.success(null, false);
		}

	}

}
