/*
 * Fetches the order list from Constants.GET_LIST_ORDER with the inherited mJsonParams and hands a
 * parsed ResponseGetListOrder to the delegate.
 */
package com.obvofen.network.request.myaccount;

import android.content.Context;

import com.obvofen.config.Constants;
import com.obvofen.network.delegate.Delegate;
import com.obvofen.network.request.CoreAPIService;
import com.obvofen.network.request.CoreRequest;
import com.obvofen.network.response.myaccount.ResponseGetListOrder;

/**
 * 
 * Class To call Service for Get List Order API method
 * 
 */
public class RequestGetListOrder extends CoreRequest {

	public RequestGetListOrder(Delegate delegate, Context context) {
		super(delegate, context);
	}

	@Override
	protected String makeRequest() {
		String result = CoreAPIService.getInstance().getDataFromServer(
				this.mJsonParams, Constants.GET_LIST_ORDER);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		ResponseGetListOrder respGetListOrder = new ResponseGetListOrder();
		// ResponseGetListOrder.parse decides success. On true the parsed object goes out with
		// true; on any failure null goes out with false, so the delegate must check the flag
		// before using the response.
		Boolean isSuccess = respGetListOrder.parse(result);
		if (isSuccess) {
			this.mDelegate.success(respGetListOrder, true);
		} else {
			mDelegate.success(null, false);
		}
	}
}
