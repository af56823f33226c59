/*
 * Turns a related-products response into Product objects, stores the list on the product-detail
 * helper and then hands it to the product-detail fragment to show. A null result makes the
 * fragment show its connection error, a fail status makes it show the server's message array, and
 * any other status is parsed as data. For each product, the price fields are filled from top-level
 * keys first, and the optional show_price_v2 object then overrides them. Parsing errors are only
 * printed, so the fragment keeps whatever it showed before.
 */
package com.obvofen.model.json;

import android.view.View;

import com.obvofen.fragment.FragmentProductDetail;
import com.obvofen.helper.HelperProductDetail;
import com.obvofen.model.catalog.product.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONProductRelate extends JSONParser {

	/**
	 * Declared but never assigned here; the parsed list lives in a local and is given to the
	 * helper and the fragment.
	 */
	ArrayList<Product> ListProduct;
	HelperProductDetail helperProductDetail;
	FragmentProductDetail fproductDetail;

	public JSONProductRelate(View mView, FragmentProductDetail fproduct,
			HelperProductDetail helperProductDetail) {
		// The fragment's activity serves as the parent's context, so the fragment must already be
		// attached when this parser is built.
		super(mView, fproduct.getActivity());
		this.helperProductDetail = helperProductDetail;
		fproductDetail = fproduct;
		setFAbstract(fproduct);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		try {
			// A null result means no parsed response reached this method, so the fragment reports
			// a connection error with its own message.
			if (result == null) {

				fproductDetail.showErrorConnect(fproductDetail.getMessage());

			} else {
				String status = result.getString("status");
				// Any status other than the fail constant, compared without case, counts as
				// success, so an unexpected status value is still parsed as data.
				if (!status.equalsIgnoreCase(STATUS_FAIL)) {
					JSONArray productList = result.getJSONArray("data");
					final int total = productList.length();
					ArrayList<Product> Products = new ArrayList<Product>(total);
					for (int n = 0; n < productList.length(); n++) {
						Product product = new Product();
						JSONObject js_product = productList.getJSONObject(n);
						// The raw JSON is kept on the product alongside the parsed fields.
						product.setObject(js_product);
						product.setId(js_product.getInt("product_id"));
						
						// Long names are cut to 30 characters
						if (js_product.getString("product_name").length() > 30) {
							// A 35-character name becomes its first 30 characters plus "....", so
							// it ends up 34 characters long; a name of exactly 30 is kept whole.
							product.setName(js_product
									.getString("product_name").substring(0, 30)
									+ "....");
						} else {
							product.setName(js_product
									.getString("product_name"));
						}

						// product_price is stored as the price and the regular price; a
						// product_regular_price that is not the text "null" then replaces the latter.
						product.setRegularPrice(Float.parseFloat((js_product
								.getString("product_price"))));
						// With product_price "10" and product_regular_price "12", price ends as 10
						// and regular price as 12; with "null" as the regular price, both stay 10.
						product.setPrice(product.getRegularPrice());
						if (!js_product.getString("product_regular_price")
								.equals("null")
								&& js_product.getString("product_regular_price") != null) {
							product.setRegularPrice(Float
									.parseFloat((js_product
											.getString("product_regular_price"))));
						}
						// When show_price_v2 is present it overrides both prices, and a key
						// missing from it sets that price to -1 instead of keeping the value read
						// above.
						if (js_product.has("show_price_v2")) {

							JSONObject js_show_price = js_product
									.getJSONObject("show_price_v2");
							product.setShow_price_v2(true);
							if (js_show_price.has("product_price")) {
								product.setPrice(Float
										.parseFloat(js_show_price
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
							// The remaining tax and minimal-price keys are optional and copied
							// only when present; a value that is not numeric throws
							// NumberFormatException, which the final catch swallows, so no list is
							// delivered at all.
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
								product.setExcl_tax(Float
										.parseFloat(js_show_price
												.getString("excl_tax")));
							}
							if (js_show_price.has("incl_tax")) {
								product.setIncl_tax(Float
										.parseFloat(js_show_price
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
						}

						// other_info is passed on as the raw JSONArray, unparsed.
						if (js_product.has("other_info")) {
							product.setOther_infor(js_product
									.getJSONArray("other_info"));
						}
						// product_image is required: a product without it throws JSONException and
						// the whole related list is dropped.
						product.setImage(js_product.getString("product_image"));
						Products.add(product);
					}
					// The helper receives the list before the fragment renders it, and both get
					// the same list instance.
					helperProductDetail.setProductRelate(Products);
					fproductDetail.setProductRelateView(Products);
				} else {
					JSONArray jsonArray = result.getJSONArray("message");
					fproductDetail.showMessage(STATUS_FAIL, jsonArray);

				}
			}

		} catch (JSONException e) {

			// No user feedback on a parse failure; the stack trace is the only trace.
			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

}
