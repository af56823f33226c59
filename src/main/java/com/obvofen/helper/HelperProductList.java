/*
 * Holds a product list for the category and search screens. Both request methods hand this object,
 * the fragment and the sort or filter strings to RequestData, and getProducts returns null until
 * setProducts is called.
 */
package com.obvofen.helper;

import android.view.View;

import com.obvofen.fragment.FragmentProductListCategory;
import com.obvofen.fragment.FragmentSearch;
import com.obvofen.model.catalog.product.Product;

import java.util.ArrayList;

public class HelperProductList {
	
	ArrayList<Product> Products;

	public void requestGetProductsByCategory(View rootView, int categoryId,
			FragmentProductListCategory fragmentProductList,String sort) {
		RequestData.requestGetProductsByCategory(rootView, categoryId,
				fragmentProductList, this,sort);

	}

	public void setProducts(ArrayList<Product> Products) {
		this.Products = Products;
	}

	public ArrayList<Product> getProducts() {
		return this.Products;
	}

	public void requestGetProductsByQuery(View rootView, int categoryId,
			String query, FragmentSearch fragmentSearch,String filter,String sort) {
		// The argument order differs from the category call, with this helper placed before the
		// fragment here.
		RequestData.requestGetProductsByQuery(rootView, categoryId, query,
				this, fragmentSearch,filter,sort);

	}

	
}
