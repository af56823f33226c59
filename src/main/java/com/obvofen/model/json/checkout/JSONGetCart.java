/*
 * Loads the cart and fills the cart fragment, the global cart list and the action bar badge, much
 * like an edit response, but with two additions. It computes its own subtotal as the sum of price
 * times quantity, which replaces the server subtotal when the message is just the success word. It
 * also clears the cart-click flag through Utils.setClickCart(false) in the null, fail and success
 * branches and in both catch blocks. setFragmentCart must be called before the result arrives;
 * with no fragment, a non-fail response parses nothing and only clears the flag.
 */
package com.obvofen.model.json.checkout;

import android.util.Log;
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

public class JSONGetCart extends JSONParser {

	FragmentCart fcart;

	public JSONGetCart(View mView) {
		super(mView, null);
	}

	/**
	 * Sets the fragment that receives the parsed cart and registers it as the parser's fragment
	 * through setFAbstract.
	 */
	public void setFragmentCart(FragmentCart fcart) {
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

				Utils.setClickCart(false);
				return;
			} else {
				String status = result.getString("status");
				if (status.equalsIgnoreCase(STATUS_FAIL)) {

					fcart.showMessage(STATUS_FAIL,
							result.getJSONArray("message"));
					// A fail status also empties the global cart list by setting it to null.
					Utils.setListCart(null);
					Utils.setClickCart(false);
					return;
				} else {

					// Without a fragment there is nowhere to show the cart, so parsing is skipped.
					if (fcart != null) {
						JSONArray j_cart = result.getJSONArray("data");
						int total = j_cart.length();
						TotalPrice totalPrice = new TotalPrice();
						// The first message entry is the subtotal text; a success response with an
						// empty message array throws and is handled in the catch blocks.
						String subtotal = result.getJSONArray("message")
								.getString(0);
						JSONObject js_total_price;

						totalPrice.setSubtotal(subtotal);

						// The totals in "other" are optional, and each is copied as a string only
						// when present.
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

						ArrayList<Cart> carts = new ArrayList<Cart>();
						TextView cartQty = (TextView) MainActivity.mActionBarView
								.findViewById(Rconfig.id("cartqty"));
						int qty = 0;
						// The sum is kept as a float; items of 9.5 × 2 and 3 × 1 give 22.0.
						float sub = 0;
						for (int n = 0; n < total; n++) {
							Cart cart = new Cart();
							JSONObject jObCart = j_cart.getJSONObject(n);
							cart.setObject(jObCart);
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

							if (jObCart.has("stock_status")) {
								// org.json's getBoolean takes a boolean or the strings
								// "true"/"false"; anything else throws and falls back to the
								// string comparison below.
								try {
									boolean stockStatus = jObCart
											.getBoolean("stock_status");
									if (stockStatus) {
										cart.setStock(Config
												.getText("In Stock"));
									} else {
										cart.setStock(Config
												.getText("Out Stock"));
									}
								} catch (Exception e) {
									// Stock status may come as "1"/"0" instead of a boolean
									String stockString = jObCart
											.getString("stock_status");

									// Only "1" counts as in stock in this fallback; any other
									// string is labelled out of stock.
									if (stockString.equals("1")) {
										cart.setStock(Config
												.getText("In Stock"));
									} else {
										cart.setStock(Config
												.getText("Out Stock"));
									}

								}
							}
							carts.add(cart);

							sub += cart.getProduct_price() * cart.getQty();
							qty += cart.getQty();
						}

						if (qty == 0) {
							cartQty.setVisibility(View.GONE);
						} else {
							cartQty.setVisibility(View.VISIBLE);
							cartQty.setText(qty + "");
						}
						// The global cart list is replaced before the subtotal is settled and
						// before the fragment is updated.
						Utils.setListCart(carts);

						// A bare success message carries no subtotal; use the computed sum
						if (subtotal.equalsIgnoreCase(STATUS_SUCCESS)) {
							// The computed sum turns into text such as "22.0", which is then
							// formatted by Config.getPrice below.
							subtotal = sub + "";
						}
						fcart.listCart = carts;
						// A "NOT CHECKOUT" subtotal is kept as raw text and the server messages
						// are shown as a failure.
						if (subtotal.contains("NOT CHECKOUT")) {

							fcart.subtotal = subtotal;
							fcart.showMessage(STATUS_FAIL,
									result.getJSONArray("message"));
						} else {
							fcart.subtotal = Config.getPrice(subtotal);
						}
						fcart.totalPrice = totalPrice;
						fcart.setDataView();

						Utils.setClickCart(false);
					} else {
						Utils.setClickCart(false);
						return;
					}
				}

			}

		} catch (JSONException e) {

			e.printStackTrace();
			// The error is shown only while the fragment is attached, so a detached fragment gets
			// no dialog.
			if (fcart.isAdded()) {
				fcart.showErrorConnect("A connection failure occurred");
			}
			Utils.setClickCart(false);
		} catch (Exception e) {

			// Sign-in refreshes the cart list through a cart fragment that is never shown, whose
			// setDataView throws here; it has no screen for the error.
			e.printStackTrace();
			if (fcart.isAdded()) {
				fcart.showErrorConnect("A connection failure occurred");
			}
			Utils.setClickCart(false);
		}
		// The early returns skip this line, so it logs only after a success with a fragment or
		// after a caught exception.
		Log.w("JSONGetCart", "onPostExecute <<<<");
	}

	/**
	 * Each option entry needs option_price, option_title and option_value, kept as strings; an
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
