/*
 * Turns an order-history response into OrderHistory objects: once the CoreResponse parse accepts
 * the text, each element of the data array is parsed and kept only if its own parse succeeds, and
 * callers then read them from getListOrderHistory.
 */
package com.obvofen.network.response.myaccount;

import com.obvofen.config.Constants;
import com.obvofen.model.customer.OrderHistory;
import com.obvofen.network.response.CoreResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetListOrder extends CoreResponse {

	protected ArrayList<OrderHistory> mListOrderHistory = new ArrayList<OrderHistory>();

	@Override
	public boolean parse(String json) {
		boolean result = false;
		if (super.parse(json)) {
			try {
				JSONObject datas = new JSONObject(json);
				if (datas.has(Constants.DATA)) {
					JSONArray array = datas.getJSONArray(Constants.DATA);
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							OrderHistory order = new OrderHistory();
							if (order.parse(obj)) {
								mListOrderHistory.add(order);
							}
						}
					}
				}

				// Reached even when data is absent or empty, which gives true with an empty list;
				// a JSONException, such as data not being an array, leaves the result false.
				result = true;
			} catch (JSONException e) {

			}
		}
		return result;
	}

	public ArrayList<OrderHistory> getListOrderHistory() {
		return mListOrderHistory;
	}

	public void setListOrderHistory(ArrayList<OrderHistory> mListOrderHistory) {
		this.mListOrderHistory = mListOrderHistory;
	}

}
