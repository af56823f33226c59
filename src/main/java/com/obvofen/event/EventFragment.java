package com.obvofen.event;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obvofen.model.catalog.category.Category;
import com.obvofen.model.catalog.product.Product;

/**
 * Holder handed to plugin handlers with DispatchView. The caller sets the fragment it is about to
 * show, handlers may replace it, and the caller shows whatever getFragment() returns afterwards.
 */
public class EventFragment {

	Fragment fragment;
	String keyWord;
	String product_Id;
	Category category;
	Product product;
	FragmentActivity activity;
	View view;

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setProduct_Id(String product_Id) {
		this.product_Id = product_Id;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public void setActivity(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setView(View view) {
		this.view = view;
	}
}
