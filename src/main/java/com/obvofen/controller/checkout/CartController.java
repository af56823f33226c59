/*
 * Turns the cart rows on screen into edit-cart requests. The fragment hands in the ListView
 * through setListview, then setOnClickUpdate and setOnClickDelete attach touch listeners. On
 * release, each listener walks the list's child rows and reads each row's item id and quantity. It
 * encodes each pair into a JSONObject with encode and sends the resulting JSONArray to
 * RequestData.requestEditCart with the fragment and page view. Update sends the typed quantities,
 * while delete sends "0" for every row.
 */
package com.obvofen.controller.checkout;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.checkout.FragmentCart;
import com.obvofen.helper.RequestData;
import com.obvofen.helper.Utils;
import com.obvofen.model.checkout.Cart;
import com.obvofen.model.checkout.CartListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartController {
	ArrayList<Cart> mListCart;
	ListView listview;
	CartListAdapter cartListAdapter;

	public CartListAdapter getCartListAdapter() {
		return cartListAdapter;
	}

	public void setCartListAdapter(CartListAdapter cartListAdapter) {
		this.cartListAdapter = cartListAdapter;
	}

	public ListView getListview() {
		return listview;
	}

	public void setListview(ListView listview) {
		this.listview = listview;
	}

	public ArrayList<Cart> getListCart() {
		return mListCart;
	}

	public void setListCart(ArrayList<Cart> listCart) {
		mListCart = listCart;
	}

	public CartController() {

	}

	/**
	 * Copies each name/value pair into one JSONObject with string values; for
	 * [("cart_item_id","7"),("product_qty","2")] it returns
	 * {"cart_item_id":"7","product_qty":"2"}. A repeated name keeps the last value because put
	 * replaces the earlier one, and an empty list gives {}.
	 */
	public static JSONObject encode(List<NameValuePair> pair)
			throws JSONException {
		int total = pair.size();
		JSONObject obj = new JSONObject();
		for (int i = 0; i < total; i++) {
			obj.put(pair.get(i).getName(), pair.get(i).getValue());
		}
		return obj;
	}

	public void setOnClickUpdate(final Button update, final FragmentCart fcart, final View cartpage) {
		update.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Utils.hideKeyboard(v);
					// Gray marks the pressed state; ACTION_UP and ACTION_CANCEL put back the main
					// colour from Config.
					GradientDrawable gdDefault = new GradientDrawable();
					gdDefault.setColor(Color.GRAY);
					update.setBackgroundDrawable(gdDefault);
					break;
				case MotionEvent.ACTION_UP:
					// listview must be set before the first release. The loop covers the
					// ListView's child views, the rows laid out at this moment, and casts each to
					// RelativeLayout, so a row of another layout type would throw
					// ClassCastException.
					int total = listview.getChildCount();
					JSONArray os_cart = new JSONArray();
					for (int i = 0; i < total; i++) {
						RelativeLayout item = (RelativeLayout) listview
								.getChildAt(i);
						EditText qty = (EditText) item.findViewById(Rconfig
								.id("item_cart_qty"));
						TextView itemId = (TextView) item.findViewById(Rconfig
								.id("item_cart_id"));
						List<NameValuePair> o_cart = new ArrayList<NameValuePair>();
						// The "" + prefix turns the CharSequence from getText into a String; an
						// empty field is sent as "".
						o_cart.add(new BasicNameValuePair("cart_item_id",
								"" + itemId.getText()));
						o_cart.add(new BasicNameValuePair("product_qty", ""
								+ qty.getText()));
						// A failed encode is only printed, so that row is left out and the
						// remaining rows are still sent.
						try {
							os_cart.put(CartController.encode(o_cart));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					RequestData.requestEditCart(fcart, os_cart, cartpage);
					// fall through to restore the background
				case MotionEvent.ACTION_CANCEL:
					GradientDrawable gdDefault1 = new GradientDrawable();
					gdDefault1.setColor(Config.getColorMain());
					update.setBackgroundDrawable(gdDefault1);
					break;
				}
				return true;
			}
		});
	}

	public void setOnClickDelete(final Button delete, final FragmentCart fcart,
			final View cartpage) {
		delete.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Utils.hideKeyboard(v);
					GradientDrawable gdDefault = new GradientDrawable();
					gdDefault.setColor(Color.GRAY);
					delete.setBackgroundDrawable(gdDefault);
					break;
				case MotionEvent.ACTION_UP:
					int total = listview.getChildCount();
					JSONArray os_cart = new JSONArray();
					for (int i = 0; i < total; i++) {
						RelativeLayout item = (RelativeLayout) listview
								.getChildAt(i);
						TextView itemId = (TextView) item.findViewById(Rconfig
								.id("item_cart_id"));
						List<NameValuePair> o_cart = new ArrayList<NameValuePair>();
						o_cart.add(new BasicNameValuePair("cart_item_id",
								"" + itemId.getText()));
						// Every row gets quantity "0" in the same request shape as update, so one
						// requestEditCart call covers all rows shown.
						o_cart.add(new BasicNameValuePair("product_qty", "0"));
						try {
							os_cart.put(CartController.encode(o_cart));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					RequestData.requestEditCart(fcart, os_cart, cartpage);
					// fall through to restore the background
				case MotionEvent.ACTION_CANCEL:
					GradientDrawable gdDefault1 = new GradientDrawable();
					gdDefault1.setColor(Config.getColorMain());
					delete.setBackgroundDrawable(gdDefault1);
					break;
				}
				return true;
			}
		});
	}
}
