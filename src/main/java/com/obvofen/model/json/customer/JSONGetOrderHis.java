/*
 * Parses the order-history response into a list of OrderHistory summaries and passes it to the
 * order-history fragment. onPostExecute handles a null result and a fail status first, then reads
 * every data entry, and getOrderItems reduces each order_items array to product names only. A
 * missing key anywhere throws, is caught and printed, and the list is never shown.
 */
package com.obvofen.model.json.customer;

import android.view.View;

import com.obvofen.fragment.customer.FragmentOrderHis;
import com.obvofen.model.customer.OrderHistory;
import com.obvofen.model.json.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONGetOrderHis extends JSONParser {

	FragmentOrderHis fragmentOrderHis;

	public JSONGetOrderHis(View view, FragmentOrderHis fragment) {
		super(view, fragment.getActivity());
		this.fragmentOrderHis = fragment;
		setFAbstract(fragment);
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);

		try {
			JSONObject js_order;
			if (jsonResult == null) {
				fragmentOrderHis.showErrorConnect(fragmentOrderHis.getMessage());
			} else {
				String status = jsonResult.getString("status");
				if (status.equalsIgnoreCase(STATUS_FAIL)) {
					fragmentOrderHis.showMessage(STATUS_FAIL,
							jsonResult.getJSONArray("message"));
				} else {
					// Any status other than fail is parsed as data, and an empty data array still
					// reaches setOrderHisView as an empty list.
					JSONArray j_orderList = jsonResult.getJSONArray("data");
					int total = j_orderList.length();
					ArrayList<OrderHistory> orderHistories = new ArrayList<OrderHistory>();
					for (int n = 0; n < total; n++) {
						js_order = j_orderList.getJSONObject(n);

						OrderHistory orderHistory = new OrderHistory();
						orderHistory.setOrder_id(js_order.getInt("order_id"));
						orderHistory.setOrder_status(js_order
								.getString("order_status"));
						orderHistory.setOrder_date(js_order
								.getString("order_date"));
						orderHistory.setRecipient(js_order
								.getString("recipient"));
						orderHistory.setOrder_items(getOrderItems(js_order
								.getJSONArray("order_items")));
						orderHistories.add(orderHistory);
					}
					fragmentOrderHis.setOrderHisView(orderHistories);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only product_name from each item, in array order, so an order with items named A and B
	 * yields the list A, B.
	 */
	private ArrayList<String> getOrderItems(JSONArray jsonArray)
			throws JSONException {
		int n = jsonArray.length();
		ArrayList<String> order_items = new ArrayList<String>(n);
		for (int i = 0; i < n; i++) {
			order_items.add(jsonArray.getJSONObject(i).getString(
					"product_name"));
		}
		return order_items;
	}
}
