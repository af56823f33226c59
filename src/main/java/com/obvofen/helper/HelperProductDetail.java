package com.obvofen.helper;

import android.view.View;

import com.obvofen.fragment.FragmentProductDetail;
import com.obvofen.model.catalog.product.Product;

import java.util.ArrayList;

/**
 * Keeps the product and its related products of one detail screen, so a rebuilt view is filled
 * without a new request.
 */
public class HelperProductDetail {

	Product product;
	ArrayList<Product> productRelate = new ArrayList<Product>();

	public void requestGetProduct(int productId, View productDetailView,
			FragmentProductDetail fragmentProductDetail) {
		RequestData.requestGetProduct(productId, productDetailView,
				fragmentProductDetail, this);
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public Product getProduct() {
		return this.product;
	}

	public void setProductRelate(ArrayList<Product> productRelate) {
		this.productRelate = productRelate;
	}

	public ArrayList<Product> getProductRelate() {
		return this.productRelate;
	}
}
