/*
 * Parses a product-list response into Product objects for either a category screen or a search
 * screen, chosen by check_list. The fragment that check_list selects must be set before the
 * response arrives, because every branch uses it directly. Each entry of "data" has its id, name,
 * type, prices, rating, review count, stock flag and image read. A show_price_v2 object overrides
 * the base prices and adds tax and minimal-price fields. The list and the first string of
 * "message" go to the fragment's setDataView, and the list then goes to HelperProductList.
 */
package com.obvofen.model.json;

import android.view.View;

import com.obvofen.fragment.FragmentProductListCategory;
import com.obvofen.fragment.FragmentSearch;
import com.obvofen.helper.HelperProductList;
import com.obvofen.model.catalog.product.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONProductList extends JSONParser {

	FragmentProductListCategory fproductlist;
	FragmentSearch fsproductlist;

	HelperProductList helperList;

	/**
	 * 1 selects the category fragment; any other value selects the search fragment.
	 */
	int check_list;

	public JSONProductList(View view, HelperProductList helperList, int check) {
		// A null context is passed up. JSONParser's loading view only uses view.getContext().
		super(view, null);
		this.helperList = helperList;
		check_list = check;
	}

	/**
	 * Required when check_list is 1; it also calls setFAbstract with the fragment.
	 */
	public void setFragmentProductListCategory(
			FragmentProductListCategory pfproductlist) {
		this.fproductlist = pfproductlist;
		setFAbstract(fproductlist);
	}

	/**
	 * Required for any check_list value other than 1.
	 */
	public void setFragmentProductListSearch(FragmentSearch pfproductlist) {
		this.fsproductlist = pfproductlist;
		setFAbstract(fsproductlist);
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);
		try {
			if (jsonResult == null) {
				if (check_list == 1) {
					fproductlist.showErrorConnect(fproductlist.getMessage());
				} else {
					fsproductlist.showErrorConnect(fsproductlist.getMessage());
				}

				return;
			} else {
				String status = jsonResult.getString("status");
				if (status.equalsIgnoreCase(STATUS_FAIL)) {

					if (check_list == 1) {
						fproductlist.showMessage(STATUS_FAIL,
								jsonResult.getJSONArray("message"));
					} else {
						fsproductlist.showMessage(STATUS_FAIL,
								jsonResult.getJSONArray("message"));
					}

					return;
				}
				JSONArray productList = jsonResult.getJSONArray("data");
				// Read before the loop. A missing "message" array throws, and the catch shows a
				// connection failure.
				JSONArray total_results = jsonResult
						.getJSONArray("message");
				int total = productList.length();
				ArrayList<Product> Products = new ArrayList<Product>();

				for (int n = 0; n < total; n++) {
					Product product = new Product();
					JSONObject js_product = productList.getJSONObject(n);
					product.setObject(js_product);
					// product_id must be readable by getInt, and product_name and product_type
					// must be present, or the whole list ends in the catch.
					product.setId(js_product.getInt("product_id"));
					product.setName(js_product.getString("product_name"));
					product.setType(js_product.getString("product_type"));
					// Float.parseFloat throws on a non-numeric string, which ends the whole list
					// in the catch below, and the fragment shows a connection failure.
					product.setPrice(Float.parseFloat(js_product
							.getString("product_price")));
					product.setRegularPrice(Float.parseFloat(js_product
							.getString("product_regular_price")));

					if (js_product.has("show_price_v2")) {
						JSONObject js_show_price = js_product
								.getJSONObject("show_price_v2");
						// These prices replace the base ones just set. A missing key is stored as
						// -1, so a base price of "10" with no product_price here ends as -1.
						product.setShow_price_v2(true);
						if (js_show_price.has("product_price")) {
							product.setPrice(Float.parseFloat(js_show_price
									.getString("product_price")));
						} else {
							product.setPrice(-1);
						}

						if (js_show_price.has("product_regular_price")) {
							product.setRegularPrice(Float
									.parseFloat(js_show_price
											.getString("product_regular_price")));
						} else {
							product.setRegularPrice(-1);
						}

						// The tax and minimal-price fields below are set only when their keys are
						// present. Absent keys leave whatever the new Product holds.
						if (js_show_price.has("excl_tax_special")) {
							product.setExcl_tax_special(Float
									.parseFloat(js_show_price
											.getString("excl_tax_special")));
						}

						if (js_show_price.has("incl_tax_special")) {
							product.setIncl_tax_special(Float
									.parseFloat(js_show_price
											.getString("incl_tax_special")));
						}

						if (js_show_price.has("excl_tax")) {
							product.setExcl_tax(Float.parseFloat(js_show_price
									.getString("excl_tax")));
						}

						if (js_show_price.has("incl_tax")) {
							product.setIncl_tax(Float.parseFloat(js_show_price
									.getString("incl_tax")));
						}

						if (js_show_price.has("incl_tax_to")) {
							product.setIncl_tax_to(Float
									.parseFloat(js_show_price
											.getString("incl_tax_to")));
						}

						if (js_show_price.has("incl_tax_from")) {
							product.setIncl_tax_from(Float
									.parseFloat(js_show_price
											.getString("incl_tax_from")));
						}

						if (js_show_price.has("excl_tax_to")) {
							product.setExcl_tax_to(Float
									.parseFloat(js_show_price
											.getString("excl_tax_to")));
						}

						if (js_show_price.has("excl_tax_from")) {
							product.setExcl_tax_from(Float
									.parseFloat(js_show_price
											.getString("excl_tax_from")));
						}

						if (js_show_price.has("minimal_price_label")) {
							product.setMinimal_price_label(js_show_price
									.getString("minimal_price_label"));
						}
						if (js_show_price.has("minimal_price")) {
							product.setMinimal_price(Float
									.parseFloat(js_show_price
											.getString("minimal_price")));
						}
						if (js_show_price.has("excl_tax_minimal")) {
							product.setExcl_tax_minimal(Float
									.parseFloat(js_show_price
											.getString("excl_tax_minimal")));
						}
						if (js_show_price.has("incl_tax_minimal")) {
							product.setIncl_tax_minimal(Float
									.parseFloat(js_show_price
											.getString("incl_tax_minimal")));
						}
						if (js_show_price.has("excl_tax_config")) {
							product.setExcl_tax_config(Float
									.parseFloat(js_show_price
											.getString("excl_tax_config")));
						}
						if (js_show_price.has("incl_tax_config")) {
							product.setIncl_tax_config(Float
									.parseFloat(js_show_price
											.getString("incl_tax_config")));
						}
						if (js_show_price.has("product_price_config")) {
							product.setProduct_price_config(Float
									.parseFloat(js_show_price
											.getString("product_price_config")));
						}
					}

					if (js_product.has("other_info")) {
						product.setOther_infor(js_product
								.getJSONArray("other_info"));
					}

					// product_rate and product_review_number are required. A missing key throws
					// and the list falls into the catch.
					product.setRate(Float.parseFloat(js_product
							.getString("product_rate")));
					product.setReviewNumber(js_product
							.getInt("product_review_number"));

					// stock_status may be a boolean or text. getBoolean takes true/false or
					// "true"/"false"; anything else falls back to the string check, where only "1"
					// means in stock, so "0" or "yes" give false.
					try {
						product.setStock(js_product.getBoolean("stock_status"));
					} catch (Exception e) {
						if (js_product.getString("stock_status").equals("1")) {
							product.setStock(true);
						} else {
							product.setStock(false);
						}
					}
					if (js_product.has("min_price")) {
						product.setMinPrice(Float.parseFloat(js_product
								.getString("min_price")));
					}
					if (js_product.has("max_price")) {
						product.setMaxPrice(Float.parseFloat(js_product
								.getString("max_price")));
					}
					product.setImage(js_product.getString("product_image"));
					Products.add(product);
				}

				// total_results.getString(0) throws on an empty message array. That happens after
				// all products are built, so nothing reaches the fragment or the helper.
				if (check_list == 1) {
					fproductlist.setDataView(Products,
							total_results.getString(0));
				} else {
					fsproductlist.setDataView(Products,
							total_results.getString(0));
				}

				// The helper gets the same list instance the fragment received.
				helperList.setProducts(Products);
			}
		} catch (JSONException e) {
			// Both catches show the same failure on the fragment that check_list selects.
			e.printStackTrace();
			(check_list == 1 ? fproductlist : fsproductlist).showErrorConnect("A connection failure occurred");
		} catch (Exception e) {
			e.printStackTrace();
			(check_list == 1 ? fproductlist : fsproductlist).showErrorConnect("A connection failure occurred");
		}
	}
}
