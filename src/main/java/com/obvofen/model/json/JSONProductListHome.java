/*
 * Loads the home screen's spot-product lists. Each entry of "data" is parsed into a ProductList,
 * and those whose parse returns true are kept in order. The kept lists are stored in HelperHome
 * and then shown by FragmentHome. A null result shows a connection error, and a FAIL status shows
 * the server messages.
 */
package com.obvofen.model.json;

import android.view.View;

import com.obvofen.fragment.FragmentHome;
import com.obvofen.helper.HelperHome;
import com.obvofen.spotproduct.ProductList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONProductListHome extends JSONParser {

	HelperHome helperHome;
	FragmentHome fHome;
	int check;
	
	public JSONProductListHome(View view,
			FragmentHome fHome,
			HelperHome helperHome, int check) {
		super(view, fHome.getActivity());
		this.helperHome = helperHome;
		this.fHome = fHome;
		this.check = check;
		setFAbstract(fHome);
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		try {
			if (jsonResult == null) {
				fHome.showErrorConnect(fHome.getMessage());
				return;
			} else {
				String status = jsonResult.getString("status");
				if (status.equalsIgnoreCase(STATUS_FAIL)) {
					fHome.showMessage(STATUS_FAIL, jsonResult.getJSONArray("message"));
					return;
				}
				JSONArray productSpot = jsonResult.getJSONArray("data");
				ArrayList<ProductList> spotProduct = new ArrayList<ProductList>();

				for (int i = 0; i < productSpot.length(); i++) {
					ProductList productlist = new ProductList();
					JSONObject item = productSpot.getJSONObject(i);
					// An entry whose parse returns false is dropped, and the rest of the list is
					// still shown.
					if (productlist.parse(item)) {
						spotProduct.add(productlist);
					}
				}
				helperHome.setSpotProduct(spotProduct);
				fHome.setSpotProductView(spotProduct);
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		} catch (Exception e) {
		}
		// Removes the loading view after parsing. Exceptions are caught above, so they still reach
		// this line, but the returns for a null result or a FAIL status leave the method before
		// it.
		super.onPostExecute(jsonResult);
	}
}
