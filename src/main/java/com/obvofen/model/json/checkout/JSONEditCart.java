/*
 * Handles the response to a cart edit by rebuilding the cart items, the price totals and the item
 * count, and then pushing them into the cart fragment. Results also go to shared places: the
 * global cart list through Utils.setListCart and the cart badge in MainActivity's action bar view.
 * The fragment's listCart, subtotal and totalPrice fields are all set before setDataView is
 * called, so the view reads a complete state. getOptions converts each item's options array into
 * Option objects.
 */
package com.obvofen.model.json.checkout;

import android.view.View;
import android.widget.TextView;

import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.checkout.FragmentCart;
import com.obvofen.helper.Utils;
import com.obvofen.model.checkout.Cart;
import com.obvofen.model.checkout.Option;
import com.obvofen.model.checkout.TotalPrice;
import com.obvofen.model.json.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONEditCart extends JSONParser {
	FragmentCart fcart;
	View cartPage;

	public JSONEditCart(View mView, FragmentCart fcart) {
		// No context is passed up; the cart fragment is registered through setFAbstract instead.
		super(mView, null);
		cartPage = mView;
		this.fcart = fcart;
		setFAbstract(fcart);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		try {

			if (result == null) {

				fcart.showErrorConnect(fcart.getMessage());

			} else {
				String status = result.getString("status");
				// A fail status shows the server messages and leaves the cart, the badge and the
				// global list untouched.
				if (status.equalsIgnoreCase(STATUS_FAIL)) {

					fcart.showMessage(STATUS_FAIL,
							result.getJSONArray("message"));

				} else {
					JSONArray j_cart = result.getJSONArray("data");
					int total = j_cart.length();
					TotalPrice totalPrice = new TotalPrice();
					// The first message entry carries the subtotal text, so a success response
					// with an empty message array throws and nothing is updated.
					String subtotal = result.getJSONArray("message").getString(
							0);
					JSONObject js_total_price;

					if (!status.equalsIgnoreCase(STATUS_FAIL)) {
						// The message subtotal is the default and is replaced by other.subtotal
						// when that key exists.
						totalPrice.setSubtotal(subtotal);

						// The "other" object is optional, and each total is copied as a string
						// only when its key is present, so absent totals keep whatever a fresh
						// TotalPrice holds.
						if (result.has("other")) {
							js_total_price = result.getJSONObject("other");
							if (js_total_price.has("subtotal")) {
								totalPrice.setSubtotal(js_total_price
										.getString("subtotal"));
							}
							if (js_total_price.has("subtotal_excl_tax")) {
								totalPrice.setSubtotal_excl_tax(js_total_price
										.getString("subtotal_excl_tax"));
							}
							if (js_total_price.has("subtotal_incl_tax")) {
								totalPrice.setSubtotal_incl_tax(js_total_price
										.getString("subtotal_incl_tax"));
							}
							if (js_total_price.has("discount")) {
								totalPrice.setDiscount(js_total_price
										.getString("discount"));
							}
							if (js_total_price.has("shipping_hand")) {
								totalPrice.setShipping_handling(js_total_price
										.getString("shipping_hand"));
							}
							if (js_total_price.has("shipping_hand_incl_tax")) {
								totalPrice
										.setShipping_handling_incl_tax(js_total_price
												.getString("shipping_hand_incl_tax"));
							}
							if (js_total_price.has("shipping_hand_excl_tax")) {
								totalPrice
										.setShipping_handling_excl_tax(js_total_price
												.getString("shipping_hand_excl_tax"));
							}
							if (js_total_price.has("grand_total_excl_tax")) {
								totalPrice
										.setGrand_total_excl_tax(js_total_price
												.getString("grand_total_excl_tax"));
							}
							if (js_total_price.has("grand_total_incl_tax")) {
								totalPrice
										.setGrand_total_incl_tax(js_total_price
												.getString("grand_total_incl_tax"));
							}
							if (js_total_price.has("grand_total")) {
								totalPrice.setGrand_total(js_total_price
										.getString("grand_total"));
							}
							if (js_total_price.has("tax")) {
								totalPrice.setTax(js_total_price
										.getString("tax"));
							}
						}

						TextView cartQty = (TextView) MainActivity.mActionBarView
								.findViewById(Rconfig.id("cartqty"));

						ArrayList<Cart> carts = new ArrayList<Cart>();
						int qty = 0;
						for (int n = 0; n < total; n++) {
							Cart cart = new Cart();
							JSONObject jObCart = j_cart.getJSONObject(n);
							cart.setObject(jObCart);
							// Item id, quantity, product id, image, price, name and options are
							// all required; a missing key throws and the whole refresh is
							// abandoned.
							cart.setId(jObCart.getInt("cart_item_id"));
							cart.setQty(jObCart.getInt("product_qty"));
							cart.setProduct_id(jObCart.getInt("product_id"));
							cart.setProduct_image(jObCart
									.getString("product_image"));
							cart.setProduct_price(Float.parseFloat(jObCart
									.getString("product_price")));
							cart.setProduct_name(jObCart
									.getString("product_name"));
							cart.setOptions(getOptions(jObCart
									.getJSONArray("options")));
							// stock_status is optional and read as a boolean; its label comes from
							// Config.getText.
							if (jObCart.has("stock_status")) {

								boolean stockStatus = jObCart
										.getBoolean("stock_status");
								if (stockStatus) {
									cart.setStock(Config.getText("In Stock"));
								} else {
									cart.setStock(Config.getText("Out Stock"));
								}
							}
							carts.add(cart);
							// Items with quantities 1 and 4 make the badge show "5"; a total of 0
							// hides the badge.
							qty += cart.getQty();
						}

						if (qty == 0) {
							cartQty.setVisibility(View.GONE);
						} else {
							cartQty.setVisibility(View.VISIBLE);
							cartQty.setText("" + qty);
						}
						// The global cart list is replaced before the fragment fields are set.
						Utils.setListCart(carts);

						fcart.listCart = carts;
						// A subtotal containing "NOT CHECKOUT" is stored as raw text and also
						// shown as a fail message; any other subtotal is formatted through
						// Config.getPrice.
						if (subtotal.contains("NOT CHECKOUT")) {
							fcart.subtotal = subtotal;
							fcart.showMessage(STATUS_FAIL,
									result.getJSONArray("message"));
						} else {
							fcart.subtotal = Config.getPrice(subtotal);
						}
						fcart.totalPrice = totalPrice;
						fcart.setDataView();

					} else {
						fcart.showMessage(STATUS_FAIL,
								result.getJSONArray("message"));

					}
				}

			}

		} catch (JSONException e) {

			// Parse errors are only printed, so the cart screen keeps its previous data.
			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Each option entry needs option_price, option_title and option_value, all kept as strings; an
	 * empty array yields an empty list.
	 */
	public ArrayList<Option> getOptions(JSONArray json) throws JSONException {
		final int n = json.length();
		ArrayList<Option> options = new ArrayList<Option>(n);
		for (int i = 0; i < n; ++i) {
			Option option = new Option();

			option.setOption_price(json.getJSONObject(i).getString(
					"option_price"));

			option.setOption_title(json.getJSONObject(i).getString(
					"option_title"));
			option.setOption_value(json.getJSONObject(i).getString(
					"option_value"));
			options.add(option);

		}
		return options;
	}

}
