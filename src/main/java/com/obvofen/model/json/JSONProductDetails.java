/*
 * Turns a product-detail response into a Product for FragmentProductDetail. The first entry of
 * "data" is parsed with Product.parse, stored in the HelperProductDetail and passed to
 * setDataView. A FAIL status shows the server messages. A null result, an empty array, a false
 * parse or any exception ends in showErrorConnect.
 */
package com.obvofen.model.json;

import android.view.View;

import com.obvofen.fragment.FragmentProductDetail;
import com.obvofen.helper.HelperProductDetail;
import com.obvofen.model.catalog.product.Product;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONProductDetails extends JSONParser {

	FragmentProductDetail f_productDetail;
	HelperProductDetail helperProductDetail;

	public JSONProductDetails(View view,
			FragmentProductDetail pro_FragmentProductDetail,
			HelperProductDetail helperdetail) {
		// getActivity is read once here and passed as the context.
		super(view, pro_FragmentProductDetail.getActivity());
		f_productDetail = pro_FragmentProductDetail;
		this.helperProductDetail = helperdetail;
		setFAbstract(f_productDetail);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		// Runs before parsing, so the loading view is gone even when an error or message is shown.
		super.onPostExecute(jsonResult);
		try {
			if (jsonResult == null) {
				f_productDetail.showErrorConnect(f_productDetail.getMessage());

			} else {
				String status = jsonResult.getString("status");
				if (status.equalsIgnoreCase(STATUS_FAIL)) {
					f_productDetail.showMessage(STATUS_FAIL,
							jsonResult.getJSONArray("message"));
					return;
				}

				JSONArray j_product = jsonResult.getJSONArray("data");
				int total = j_product.length();
				// An empty data array, like an unreadable product, shows a connection failure.
				if (total == 0) {
					f_productDetail.showErrorConnect("A connection failure occurred");
					return;
				}
				JSONObject js_product = j_product.getJSONObject(0);
				Product product = new Product();
				// Nothing is stored when parse returns false.
				if (product.parse(js_product)) {
					helperProductDetail.setProduct(product);
					f_productDetail.setDataView(product);
				} else {
					f_productDetail.showErrorConnect("A connection failure occurred");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			f_productDetail.showErrorConnect("A connection failure occurred");
		} catch (Exception e) {
			e.printStackTrace();
			f_productDetail.showErrorConnect("A connection failure occurred");
		}
	}
}
