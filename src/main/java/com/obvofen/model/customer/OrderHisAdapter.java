/*
 * Builds one order-history row per OrderHistory in the list it was given, showing the id, date,
 * status, recipient and product names joined by commas. The adapter keeps the caller's list
 * itself, so rows appended through getOrderHisList appear once notifyDataSetChanged is called.
 */
package com.obvofen.model.customer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;

import java.util.ArrayList;

/**
 * Rows of the order history. getOrderHisList is the list shown, and later pages are added to it.
 */
public class OrderHisAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList<OrderHistory> orderHisList;

	public OrderHisAdapter(Context context, ArrayList<OrderHistory> orderHisList) {
		this.inflater = LayoutInflater.from(context);
		this.orderHisList = orderHisList;
	}

	/**
	 * Returns the live list rather than a copy, so appending to it changes what getCount and
	 * getView read.
	 */
	public ArrayList<OrderHistory> getOrderHisList() {
		return orderHisList;
	}

	@Override
	public int getCount() {
		return orderHisList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderHisList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row; convertView is not used.
		View view = inflater.inflate(Rconfig.layout("item_order_his"), parent, false);
		// The id line is the "Order" text from Config.getText, then " #" and the number, e.g.
		// Order #1005. Items ["Mug","Cable"] show as "Mug, Cable", and an order with no items
		// shows an empty line.
		OrderHistory order = orderHisList.get(position);
		((TextView) view.findViewById(Rconfig.id("order_id"))).setText(Config.getText("Order") + " #"
				+ order.getOrder_id());
		((TextView) view.findViewById(Rconfig.id("order_date"))).setText(order.getOrder_date());
		((TextView) view.findViewById(Rconfig.id("order_status"))).setText(Config.getText(order.getOrder_status()));
		((TextView) view.findViewById(Rconfig.id("order_recipient"))).setText(order.getRecipient());
		((TextView) view.findViewById(Rconfig.id("order_items"))).setText(TextUtils.join(", ",
				order.getOrder_items()));
		return view;
	}
}
