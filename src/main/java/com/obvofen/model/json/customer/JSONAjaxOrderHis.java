/*
 * Loads order history and appends it to a list adapter. A loading footer is attached to the
 * ListView before the request and removed when the response arrives. Each returned order becomes
 * an OrderHistory holding the raw JSON, its id, status, date, recipient and the product names of
 * its items.
 */
package com.obvofen.model.json.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.obvofen.config.Rconfig;
import com.obvofen.fragment.customer.FragmentOrderHis;
import com.obvofen.model.customer.OrderHisAdapter;
import com.obvofen.model.customer.OrderHistory;
import com.obvofen.model.json.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONAjaxOrderHis extends JSONParser {
	OrderHisAdapter orderHisAdapter;
	FragmentOrderHis fragmentOrderHis;
	ListView mOrderList;
	View mView, mLoadingView;

	public JSONAjaxOrderHis(View v, OrderHisAdapter orderHisAdapter,
			ListView mOrderList, FragmentOrderHis fragmentOrderHis) {
		super(v, fragmentOrderHis.getActivity());
		this.mView = v;
		this.mOrderList = mOrderList;
		this.orderHisAdapter = orderHisAdapter;
		this.fragmentOrderHis = fragmentOrderHis;
		setFAbstract(fragmentOrderHis);

	}

	@Override
	protected void onPreExecute() {
		LayoutInflater inflater = (LayoutInflater) mOrderList.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLoadingView = inflater.inflate(Rconfig.layout("loading_list"), null,
				false);
		// The footer is added only when the list has none, so repeated loads do not stack loading
		// footers.
		if (mOrderList.getFooterViewsCount() <= 0) {
			mOrderList.addFooterView(this.mLoadingView);
		}
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {

		try {
			// On a null result the loading footer goes too, so the next load shows its own.
			if (jsonResult == null) {
				mOrderList.removeFooterView(this.mLoadingView);
				fragmentOrderHis.showErrorConnect(fragmentOrderHis.getMessage());
			} else {
				if(mOrderList.getFooterViewsCount() > 0) {
					mOrderList.removeFooterView(this.mLoadingView);
				}
				String status = jsonResult.getString("status");
				// compareTo makes this an exact, case-sensitive match. Any other status appends
				// the data; a fail status adds nothing and shows no message.
				if(status.compareTo(STATUS_FAIL) != 0) {
					JSONArray j_orderList = jsonResult.getJSONArray("data");
					int total = j_orderList.length();
					for (int n = 0; n < total; n++) {
						OrderHistory orderHistory = new OrderHistory();
						JSONObject js_order = j_orderList.getJSONObject(n);
						
						orderHistory.setObject(js_order);
						// order_id and the other fields read here are required; a missing key
						// throws and stops the loop, keeping the orders already appended.
						orderHistory.setOrder_id(js_order.getInt("order_id"));
						orderHistory.setOrder_status(js_order.getString("order_status"));
						orderHistory.setOrder_date(js_order.getString("order_date"));
						orderHistory.setRecipient(js_order.getString("recipient"));
						JSONArray js_order_items = js_order.getJSONArray("order_items");
					
						orderHistory.setOrder_items(getOrderItems(js_order_items));

						// Orders are added to the adapter's existing list instead of replacing it,
						// so each response extends what earlier loads added.
						orderHisAdapter.getOrderHisList().add(orderHistory);

						orderHisAdapter.notifyDataSetChanged();

					}

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Collects each item's product_name in array order into a list sized to the array; an item
	 * without that key throws to the caller.
	 */
	private ArrayList<String> getOrderItems(JSONArray jsonArray) throws JSONException {
		int n = jsonArray.length();
		ArrayList<String> items = new ArrayList<String>(n);
		for (int i = 0; i < n; i++) {
			JSONObject itemObject = jsonArray.getJSONObject(i);
			items.add(itemObject.getString("product_name"));
		}
		return items;
	}
}
