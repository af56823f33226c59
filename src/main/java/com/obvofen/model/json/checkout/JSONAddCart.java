/*
 * Handles an add-to-cart response on the product-detail screen. A blocking progress dialog is
 * shown before the request, and on the response the action bar's cart badge is set to the sum of
 * product_qty over the returned cart items. A null result or fail status closes the dialog and
 * reports through the product-detail fragment. Every branch dismisses the dialog, and a success
 * status that carries a message also shows the fragment's add-to-cart confirmation.
 */
package com.obvofen.model.json.checkout;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.obvofen.MainActivity;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentProductDetail;
import com.obvofen.model.json.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONAddCart extends JSONParser {
	FragmentProductDetail fproduct;
	View view;
	ProgressDialog pp;

	public JSONAddCart(View mView, FragmentProductDetail f_product) {
		super(mView, null);
		view = mView;
		fproduct = f_product;
		setFAbstract(fproduct);
		// This dialog is replaced by the one created in showLoadingAddCart before the request
		// starts.
		pp = new ProgressDialog(f_product.getActivity());

	}

	@Override
	protected void onPreExecute() {
		showLoadingAddCart();

	}

	@Override
	protected void onPostExecute(JSONObject result) {
		try {

			if (result == null) {
				pp.dismiss();
				fproduct.showErrorConnect(fproduct.getMessage());
				return;
			} else {
				String status = result.getString("status");
				if (status.equalsIgnoreCase(STATUS_FAIL)) {
					pp.dismiss();
					fproduct.showMessage(STATUS_FAIL,
							result.getJSONArray("message"));
					return;
				} else {
					JSONArray j_cart = result.getJSONArray("data");
					int total = j_cart.length();
					// An empty cart array closes the dialog and leaves the badge as it was.
					if (total == 0) {
						pp.dismiss();
						return;
					} else {
						TextView cartQty = (TextView) MainActivity.mActionBarView
								.findViewById(Rconfig.id("cartqty"));

						int qty = 0;
						for (int n = 0; n < total; n++) {
							JSONObject js_Cart = j_cart.getJSONObject(n);
							qty += js_Cart.getInt("product_qty");
						}
						// Items with quantities 2 and 3 show "5"; a total of 0 hides the badge.
						if (qty == 0) {
							cartQty.setVisibility(View.GONE);
						} else {
							cartQty.setVisibility(View.VISIBLE);
							cartQty.setText("" + qty);
						}

						pp.dismiss();
						// Only a status equal to success, compared without case, that also has a
						// message key shows the confirmation; other non-fail statuses update the
						// badge silently.
						if (status.equalsIgnoreCase(STATUS_SUCCESS)
								&& result.has("message")) {
							fproduct.showMessageAddCart();
						}
						return;
					}
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Reached only after an exception, because every other branch returns, so the dialog still
		// closes.
		pp.dismiss();
	}

	/**
	 * Show loading page when add cart
	 */
	private void showLoadingAddCart() {
		// The dialog is indeterminate and cannot be cancelled or dismissed by touch, so it blocks
		// the screen until onPostExecute dismisses it.
		pp = ProgressDialog.show(fproduct.getActivity(), null, null, true,
				false);
		pp.setContentView(Rconfig.layout("loading_view"));
		pp.setCanceledOnTouchOutside(false);
		pp.setCancelable(false);
		pp.show();
	}

}
