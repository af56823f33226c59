/*
 * Builds one row for each shipping method in the list: title and name, a formatted fee, and a mark
 * on the method whose code equals the chosen code in ShippingMethod. The list is kept as given.
 * Every call builds a new row.
 */
package com.obvofen.model.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;

import java.util.ArrayList;

/**
 * Rows of the shipping method screen: a RelativeLayout with title, name and fee, and the
 * shipping_checkbox that marks the chosen method with the accept drawable.
 */
public class ShippingMethodAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<ShippingMethod> mShippingList;

	public ShippingMethodAdapter(Context context,
			ArrayList<ShippingMethod> shippingList, ListView listView) {
		this.context = context;
		this.mShippingList = shippingList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mShippingList.size();
	}

	@Override
	public Object getItem(int position) {
		return mShippingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Methods have no stable id, so the position is used.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row each call, so a mark on one method never stays on a reused view for another.
		View view = inflater.inflate(Rconfig.layout("item_shipping_method"),
				parent, false);
		ShippingMethod shipping = mShippingList.get(position);

		TextView title = (TextView) view.findViewById(Rconfig
				.id("shipping_title"));
		// Shown as "title - name" on one line.
		title.setText(shipping.getS_method_title() + " - "
				+ shipping.getS_method_name());

		TextView fee = (TextView) view.findViewById(Rconfig
				.id("shipping_fee"));
		fee.setTextColor(Config.getColorPrice());
		// The fee string goes to Config.getPrice as the server sent it.
		fee.setText(Config.getPrice(shipping.getS_method_fee()));

		// The method chosen earlier comes up marked.
		if (shipping.getS_method_code().equals(ShippingMethod.getCode())) {
			// Only the background drawable changes; the box's checked state is left as it is.
			CheckBox check = (CheckBox) view.findViewById(Rconfig
					.id("shipping_checkbox"));
			check.setBackgroundResource(Rconfig.drawable("ic_action_accept"));
		}
		return view;
	}
}
