/*
 * Requests one order's detail from Constants.GET_ORDER_DETAIL using the inherited mJsonParams, and
 * passes a parsed ResponseGetOrderDetail to the delegate.
 */
package com.obvofen.network.request.myaccount;

import android.content.Context;

import com.obvofen.config.Constants;
import com.obvofen.network.delegate.Delegate;
import com.obvofen.network.request.CoreAPIService;
import com.obvofen.network.request.CoreRequest;
import com.obvofen.network.response.myaccount.ResponseGetOrderDetail;

/**
 * 
 * Class To call Service for Order Detail API method
 * 
 */
public class RequestGetOrderDetail extends CoreRequest {

	public RequestGetOrderDetail(Delegate delegate, Context context) {
		super(delegate, context);
	}

	@Override
	protected String makeRequest() {
		String result = CoreAPIService.getInstance().getDataFromServer(
				this.mJsonParams, Constants.GET_ORDER_DETAIL);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// The parent's onPostExecute runs first, before the reply is parsed.
		super.onPostExecute(result);

		ResponseGetOrderDetail getOrderDetail = new ResponseGetOrderDetail();
		// On a failed parse the delegate receives null and false instead of a half-filled
		// response, so callers never see partial detail.
		Boolean isSuccess = getOrderDetail.parse(result);
		if (isSuccess) {
			this.mDelegate.success(getOrderDetail, true);
		} else {
			mDelegate.success(null, false);
		}

	}
}
