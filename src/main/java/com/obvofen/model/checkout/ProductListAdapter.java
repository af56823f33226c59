/*
 * Shows each cart line in the review screen, with name, "Qty: n", price and image. The lines come
 * from Utils.getListCart(), and the adapter keeps that list itself, so later changes to it show up
 * here. The list view's height is set once, in the constructor, from the rows that exist at that
 * time.
 */
package com.obvofen.model.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.helper.Utils;
import com.obvofen.image.loader.DrawableManager;

import java.util.ArrayList;

/**
 * Products of the review screen, read from Utils.getListCart() in that list's order. The list sits
 * in the review screen's scroll view, so it gets the height of all its rows.
 */
public class ProductListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<Cart> mListCart;

	public ProductListAdapter(Context context, ListView listView) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The shared cart list is kept directly, not copied.
		this.mListCart = Utils.getListCart();
		// With no cart loaded the adapter works on an empty list, so getCount is 0 and no rows are
		// drawn.
		if (mListCart == null) {
			mListCart = new ArrayList<Cart>();
		}

		// Measures every row now, so the list needs its cart lines before this call. Lines added
		// later do not change the height.
		CartListAdapter.fitRows(this, listView);
	}

	@Override
	public int getCount() {
		return mListCart.size();
	}

	@Override
	public Object getItem(int position) {
		return mListCart.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable id, so the position is used.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call instead of reusing convertView.
		View view = inflater.inflate(Rconfig.layout("item_review_product"),
				parent, false);
		Cart cart = mListCart.get(position);

		TextView name = (TextView) view.findViewById(Rconfig
				.id("item_cart_name"));
		name.setText(cart.getProduct_name());

		TextView qty = (TextView) view.findViewById(Rconfig
				.id("item_cart_qty"));
		// The label goes through Config.getText, then the count is added, as in "Qty: 2".
		qty.setText(Config.getText("Qty") + ": " + cart.getQty());

		TextView price = (TextView) view.findViewById(Rconfig
				.id("item_cart_price"));
		price.setTextColor(Config.getColorPrice());
		// The float price is turned into text before formatting, so 12.5f is passed on as "12.5".
		price.setText(Config.getPrice(cart.getProduct_price() + ""));

		ImageView image = (ImageView) view.findViewById(Rconfig
				.id("item_cart_image"));
		DrawableManager.fetchDrawableOnThread(cart.getProduct_image(), image);
		return view;
	}
}
