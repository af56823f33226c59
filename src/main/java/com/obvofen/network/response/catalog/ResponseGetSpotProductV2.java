/*
 * Parses a spot-product reply into ProductList entries once CoreResponse has accepted the status.
 */
package com.obvofen.network.response.catalog;

import com.obvofen.config.Constants;
import com.obvofen.network.response.CoreResponse;
import com.obvofen.spotproduct.ProductList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetSpotProductV2 extends CoreResponse {
	protected ArrayList<ProductList> mSpotProduct = new ArrayList<ProductList>();

	public ArrayList<ProductList> getSpotProduct() {
		return mSpotProduct;
	}

	@Override
	public boolean parse(String response) {
		if (!super.parse(response)) {
			return false;
		}

		JSONObject jsonResult;
		try {
			jsonResult = new JSONObject(response);
			// The data key is required here. If it is absent or not an array, getJSONArray throws
			// and parse returns false, though the base parse has already set status and message.
			JSONArray productSpot = jsonResult.getJSONArray(Constants.DATA);
			for (int i = 0; i < productSpot.length(); i++) {
				ProductList productlist = new ProductList();
				JSONObject item = productSpot.getJSONObject(i);
				// Items ProductList rejects are skipped, and mSpotProduct keeps growing if parse
				// is called again.
				if (productlist.parse(item)) {
					this.mSpotProduct.add(productlist);
				}
			}
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

}
