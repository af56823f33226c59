package com.obvofen.model.catalog.product;

import android.content.Context;

import java.util.ArrayList;

/**
 * Cells of the tablet product grid, the same as the rows of ProductListAdapter.
 */
public class TabletProductListAdapter extends ProductListAdapter {

	public TabletProductListAdapter(Context context, ArrayList<Product> list) {
		super(context, list);
	}
}
