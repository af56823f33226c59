/*
 * Holds a category list for a category screen. requestGetCategory hands this object to
 * RequestData.requestGetCategory with the view, id and fragment, and getListCategory returns null
 * until setListCategory is called.
 */
package com.obvofen.helper;

import android.view.View;

import com.obvofen.fragment.FragmentCategory;
import com.obvofen.model.catalog.category.Category;

import java.util.ArrayList;

public class HelperCategory {

	ArrayList<Category> categories;

	public HelperCategory() {

	}

	public void requestGetCategory(View rootView, int category_id,FragmentCategory fcategory) {
		RequestData.requestGetCategory(rootView, category_id,fcategory, this);
	}

	public void setListCategory(ArrayList<Category> categories) {
		this.categories = categories;
	}

	public ArrayList<Category> getListCategory() {
		return this.categories;
	}
}
