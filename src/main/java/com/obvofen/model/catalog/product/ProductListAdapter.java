package com.obvofen.model.catalog.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.obvofen.config.Rconfig;

import java.util.ArrayList;

/**
 * Product rows of the category and search lists: the cells of ProductBaseAdapter with the
 * product's rating added under the price.
 */
public class ProductListAdapter extends ProductBaseAdapter {

	public ProductListAdapter(Context context, ArrayList<Product> list) {
		super(context, list);
	}

	/**
	 * The list given to the constructor, not a copy: load-more appends to it.
	 */
	public ArrayList<Product> getProductList() {
		return productList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		RatingBar rate = new RatingBar(context, null,
				android.R.attr.ratingBarStyleSmall);
		rate.setNumStars(5);
		rate.setStepSize(0.1f);
		rate.setRating(productList.get(position).getRate());
		rate.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		((ViewGroup) view.findViewById(Rconfig.id("layout_price"))).addView(rate);
		return view;
	}
}
