/*
 * Parses a product-list reply. Each data element that Product.parse accepts goes into
 * mListProduct, and the optional other array is kept raw for getOtherArray.
 */
package com.obvofen.network.response.catalog;

import com.obvofen.config.Constants;
import com.obvofen.model.catalog.product.Product;
import com.obvofen.network.response.CoreResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Class to Parse JsonObject GetProducts For Catalog
 * 
 */
public class ResponseProduct extends CoreResponse {

	protected ArrayList<Product> mListProduct = new ArrayList<Product>();
	/**
	 * Stays null when the reply has no other key.
	 */
	protected JSONArray otherArray;

	public JSONArray getOtherArray() {
		return otherArray;
	}

	public ResponseProduct() {
		super();
	}

	public ArrayList<Product> getListProduct() {
		return mListProduct;
	}

	@Override
	public boolean parse(String response) {

		if (!super.parse(response)) {
			return false;
		}

		try {

			JSONObject datas = new JSONObject(response);

			if (datas.has(Constants.DATA)) {
				JSONArray prds = datas.getJSONArray(Constants.DATA);

				if (prds != null && prds.length() > 0) {
					for (int i = 0; i < prds.length(); i++) {
						JSONObject prd = prds.getJSONObject(i);

						Product product = new Product();
						// Rejected products are skipped silently. A data value that is not an
						// array, or an element that is not an object, throws and makes parse
						// return false.
						if (product.parse(prd)) {
							this.mListProduct.add(product);
						}
					}
				}
			}
			if (datas.has(Constants.OTHER)) {
				otherArray = datas.getJSONArray(Constants.OTHER);
			}

		} catch (JSONException e) {
			return false;
		}

		return true;
	}
}
