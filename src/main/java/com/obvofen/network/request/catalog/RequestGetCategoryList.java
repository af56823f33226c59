/*
 * Fetches the category list, sending mJsonParams to the GET_CATEGORY_LIST endpoint. The reply
 * string is parsed into a ResponseGetCategoryList, which is then passed to the delegate.
 */
package com.obvofen.network.request.catalog;

import android.content.Context;

import com.obvofen.config.Constants;
import com.obvofen.network.delegate.Delegate;
import com.obvofen.network.request.CoreAPIService;
import com.obvofen.network.request.CoreRequest;
import com.obvofen.network.response.catalog.ResponseGetCategoryList;

public class RequestGetCategoryList extends CoreRequest {

	public RequestGetCategoryList(Delegate callback, Context context) {
		super(callback, context);
	}

	@Override
	protected String makeRequest() {
		return CoreAPIService.getInstance().getDataFromServer(mJsonParams,
				Constants.GET_CATEGORY_LIST);
	}

	@Override
	protected void onPostExecute(String str) {
		super.onPostExecute(str);
		ResponseGetCategoryList reqResp = new ResponseGetCategoryList();
		// The parse result picks the callback: the filled response with true, or null with false,
		// so the response is never partly handed back.
		boolean success = reqResp.parse(str);
		if (success) {
			mDelegate.success(reqResp, true);
		} else {
			mDelegate.success(null, false);
		}
	}
}
