/*
 * Parses a titled block of products: the title string is copied if present, and each element of
 * the data array is parsed with Product.parseForHome, keeping only those that succeed, for
 * getSpotProduct.
 */
package com.obvofen.spotproduct;

import com.obvofen.config.Constants;
import com.obvofen.model.Abstract;
import com.obvofen.model.catalog.product.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductList extends Abstract {

	String title;
	ArrayList<Product> SpotProduct = new ArrayList<Product>();

	@Override
	public boolean parse(JSONObject json) {

		boolean result = false;
		try {

			if (json.has(Constants.TITLE)) {
				this.title = json.getString(Constants.TITLE);
			}
			if (json.has(Constants.DATA)) {
				JSONArray productList = json.getJSONArray(Constants.DATA);
				if (productList != null && productList.length() > 0) {
					for (int n = 0; n < productList.length(); n++) {
						Product product = new Product();
						JSONObject js_product = productList.getJSONObject(n);

						if (product.parseForHome(js_product)) {
							SpotProduct.add(product);

						}
					}

				}

			}

			// Unlike the response classes there is no base-class check here; a JSONException
			// returns false but keeps any title and products already read, and absent keys still
			// return true.
			result = true;
		} catch (JSONException e) {

		}

		return result;
	}

	public ArrayList<Product> getSpotProduct() {
		return SpotProduct;
	}

	public void setSpotProduct(ArrayList<Product> spotProduct) {
		this.SpotProduct = spotProduct;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
