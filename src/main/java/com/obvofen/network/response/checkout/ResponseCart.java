/*
 * Parses a cart response in a fixed order: a subtotal from the first MESSAGE entry, a TotalPrice
 * from OTHER seeded with that subtotal, then each DATA line into a Cart whose quantities are
 * summed. MESSAGE must be read before OTHER for the seeded subtotal to apply, since both blocks
 * share mSubtotal and mPrice. Parsed lines also replace the cart list held in Utils.
 */
package com.obvofen.network.response.checkout;

import com.obvofen.config.Constants;
import com.obvofen.helper.Utils;
import com.obvofen.model.checkout.Cart;
import com.obvofen.model.checkout.TotalPrice;
import com.obvofen.network.response.CoreResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCart extends CoreResponse {

	private ArrayList<Cart> mCarts;
	private TotalPrice mPrice;
	private String mSubtotal = "";
	private int mTotalProduct = 0;

	public String getSubtotal() {
		return mSubtotal;
	}

	public void setSubtotal(String mSubtotal) {
		this.mSubtotal = mSubtotal;
	}

	public int getTotalProduct() {
		return mTotalProduct;
	}

	public TotalPrice getPrice() {
		return mPrice;
	}

	public ArrayList<Cart> getCarts() {
		return mCarts;
	}

	@Override
	public boolean parse(String data) {
		if (!super.parse(data)) {
			return false;
		}

		try {
			JSONObject json = new JSONObject(data);

			if (json.has(Constants.MESSAGE)) {
				JSONArray arrMsg = json.getJSONArray(Constants.MESSAGE);
				// An empty MESSAGE array makes getString(0) throw, and parse then returns false.
				mSubtotal = arrMsg.getString(0);

				// Null on a new instance, because OTHER is parsed further down; only a price kept
				// from an earlier parse call gets updated here.
				if (mPrice != null) {
					mPrice.setSubtotal(mSubtotal);
				}
			}

			if (json.has(Constants.OTHER)) {
				JSONObject objOther = json.getJSONObject(Constants.OTHER);
				TotalPrice price = new TotalPrice();
				// The message subtotal stands unless OTHER has its own.
				price.setSubtotal(mSubtotal);

				if (price.parse(objOther)) {
					mPrice = price;
				}

			}

			if (json.has(Constants.DATA)) {
				ArrayList<Cart> carts = new ArrayList<Cart>();
				JSONArray arrCart = json.getJSONArray(Constants.DATA);
				for (int i = 0; i < arrCart.length(); i++) {
					JSONObject jsonCart = arrCart.getJSONObject(i);
					Cart cart = new Cart();

					if (cart.parse(jsonCart)) {
						// Quantities are summed only over lines that parse, e.g. lines with qty 2
						// and 3 give 5; the sum starts from the field's current value.
						mTotalProduct = mTotalProduct + cart.getQty();
						carts.add(cart);
					}
				}

				// An empty DATA array, as after the last line is removed, empties both mCarts and
				// the shared Utils cart list; lines that all fail to parse leave both unchanged.
				if (carts.size() > 0 || arrCart.length() == 0) {
					mCarts = carts;
					Utils.setListCart(carts);
				}

			}

			return true;

		} catch (JSONException e) {
			return false;
		}
	}

}
