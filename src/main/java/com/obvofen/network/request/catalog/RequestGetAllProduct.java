/*
 * Fetches the full product list and returns it as a ResponseProduct. makeRequest sends mJsonParams
 * to the GET_ALL_PRODUCTS endpoint through the CoreAPIService singleton, and onPostExecute parses
 * the reply.
 */
package com.obvofen.network.request.catalog;

import android.content.Context;

import com.obvofen.config.Constants;
import com.obvofen.network.delegate.Delegate;
import com.obvofen.network.request.CoreAPIService;
import com.obvofen.network.request.CoreRequest;
import com.obvofen.network.response.catalog.ResponseProduct;

public class RequestGetAllProduct extends CoreRequest {

	public RequestGetAllProduct(Delegate callBack, Context context) {
		super(callBack, context);
	}

	@Override
	protected String makeRequest() {
		return CoreAPIService.getInstance().getDataFromServer(mJsonParams,
				Constants.GET_ALL_PRODUCTS);
	}

	@Override
	protected void onPostExecute(String str) {
		super.onPostExecute(str);
		ResponseProduct reqResp = new ResponseProduct();
		// If parsing fails, the delegate gets null and false, so callers must check the flag
		// before using the response.
		boolean success = reqResp.parse(str);
		if (success) {
			mDelegate.success(reqResp, true);
		} else {
			mDelegate.success(null, false);
		}
	}
}
