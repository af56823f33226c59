/*
 * Reads one order-history row from JSON and keeps only the product name of each ordered item, in
 * array order; OrderHisAdapter joins those names into a single line.
 */
package com.obvofen.model.customer;

import com.obvofen.model.Abstract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the order history: the order, its status, date, recipient and product names.
 */
public class OrderHistory extends Abstract {

	private int order_id;
	private String order_status = "", order_date = "", recipient = "";
	private ArrayList<String> order_items = new ArrayList<String>();

	/**
	 * Same keys as JSONGetOrderHis; a missing one gives false.
	 */
	@Override
	public boolean parse(JSONObject json) {
		setObject(json);
		try {
			// Each key is required; the first missing one returns false and leaves later fields at
			// their former values.
			order_id = json.getInt("order_id");
			order_status = json.getString("order_status");
			order_date = json.getString("order_date");
			recipient = json.getString("recipient");
			// Names are appended, so parsing the same object twice doubles the list. An item
			// without product_name stops parsing after the earlier names were added, and an empty
			// array gives an empty list and true.
			JSONArray items = json.getJSONArray("order_items");
			for (int i = 0; i < items.length(); i++) {
				order_items.add(items.getJSONObject(i).getString("product_name"));
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public ArrayList<String> getOrder_items() {
		return order_items;
	}

	public void setOrder_items(ArrayList<String> order_items) {
		this.order_items = order_items;
	}
}
