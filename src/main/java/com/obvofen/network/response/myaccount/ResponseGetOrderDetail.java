/*
 * Reads the detail of one order from a response: after the CoreResponse parse accepts the text,
 * only the first element of the data array is parsed into an OrderHisDetail, which
 * getOrderHisDetail then returns.
 */
package com.obvofen.network.response.myaccount;

import com.obvofen.config.Constants;
import com.obvofen.model.customer.OrderHisDetail;
import com.obvofen.network.response.CoreResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetOrderDetail extends CoreResponse {

	protected OrderHisDetail mOrderHisDetail;

	public OrderHisDetail getOrderHisDetail() {
		return mOrderHisDetail;
	}

	public void setOrderHisDetail(OrderHisDetail mOrderHisDetail) {
		this.mOrderHisDetail = mOrderHisDetail;
	}

	@Override
	public boolean parse(String json) {
		boolean result = false;
		if (super.parse(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.has(Constants.DATA)) {
					JSONArray datas = obj.getJSONArray(Constants.DATA);
					if (datas != null && datas.length() > 0) {
						OrderHisDetail order = new OrderHisDetail();
						JSONObject orderJSON = datas.getJSONObject(0);
						if (order.parse(orderJSON)) {
							// Set only when the element parses; otherwise the field keeps its
							// earlier value, null on a fresh instance, while parse still returns
							// true.
							this.mOrderHisDetail = order;
						}
					}
				}
				result = true;
			} catch (JSONException e) {

			}
		}
		return result;
	}

}
