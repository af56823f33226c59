/*
 * Holds one shipping method read from a JSON object: id, code, title, fee, fee incl. tax, name and
 * a selected flag. The static fields are separate from any one instance and hold the code, title
 * and price chosen for the order. ShippingMethodAdapter compares each method's code with the
 * static code to mark the chosen row. refreshShipping puts all three statics back to their
 * starting values.
 */
package com.obvofen.model.checkout;

import com.obvofen.model.Abstract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shipping method of the order config. The statics hold the method chosen for the order, shared
 * app-wide: code "" means none chosen.
 */
public class ShippingMethod extends Abstract {

	protected int s_method_id;
	protected String s_method_code;
	protected String s_method_title;
	protected String s_method_fee;
	protected String s_method_fee_incl_tax;
	/**
	 * Stays false unless the server sends the flag.
	 */
	protected boolean s_method_selected = false;
	protected String s_method_name;

	private static String code = "";
	private static String title = "";
	/**
	 * Starts as "0", not "", so the chosen price always holds a number as text.
	 */
	private static String placeShippingPrice = "0";

	public int getS_method_id() {
		return s_method_id;
	}

	public void setS_method_id(int s_method_id) {
		this.s_method_id = s_method_id;
	}

	public String getS_method_code() {
		return s_method_code;
	}

	public void setS_method_code(String s_method_code) {
		this.s_method_code = s_method_code;
	}

	public String getS_method_title() {
		return s_method_title;
	}

	public void setS_method_title(String s_method_title) {
		this.s_method_title = s_method_title;
	}

	public String getS_method_fee() {
		return s_method_fee;
	}

	public void setS_method_fee(String s_method_fee) {
		this.s_method_fee = s_method_fee;
	}

	public void setS_method_fee_incl_tax(String s_method_fee_incl_tax) {
		this.s_method_fee_incl_tax = s_method_fee_incl_tax;
	}

	public boolean isS_method_selected() {
		return s_method_selected;
	}

	public void setS_method_selected(boolean s_method_selected) {
		this.s_method_selected = s_method_selected;
	}

	public String getS_method_name() {
		return s_method_name;
	}

	public void setS_method_name(String s_method_name) {
		this.s_method_name = s_method_name;
	}

	/**
	 * Needs s_method_id, s_method_code, s_method_title, s_method_fee and s_method_name; the fee incl.
	 * tax and the selected flag are read only when present.
	 */
	@Override
	public boolean parse(JSONObject jsonObject) {
		try {
			// The raw object is kept before any key is read.
			setObject(jsonObject);
			// The required keys are read in this order. The first missing one returns false and
			// keeps the fields already set.
			s_method_id = jsonObject.getInt("s_method_id");
			s_method_code = jsonObject.getString("s_method_code");
			s_method_title = jsonObject.getString("s_method_title");
			s_method_fee = jsonObject.getString("s_method_fee");
			s_method_name = jsonObject.getString("s_method_name");
			// Left null when the server sends no fee incl. tax.
			if (jsonObject.has("s_method_fee_incl_tax")) {
				s_method_fee_incl_tax = jsonObject.getString("s_method_fee_incl_tax");
			}
			if (jsonObject.has("s_method_selected")) {
				s_method_selected = jsonObject.getBoolean("s_method_selected");
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public static String getCode() {
		return code;
	}

	/**
	 * Shared by every caller; ShippingMethodAdapter compares each row's code with this value.
	 */
	public static void setCode(String s_code) {
		code = s_code;
	}

	public static String getTitle() {
		return title;
	}

	public static void setTitle(String s_title) {
		title = s_title;
	}

	public static String getPlaceShippingPrice() {
		return placeShippingPrice;
	}

	public static void setPlaceShippingPrice(String price) {
		placeShippingPrice = price;
	}

	/**
	 * Forgets the chosen method, as after an order or when the server has none selected.
	 */
	public static void refreshShipping() {
		// The price goes back to "0", the same as at start, while code and title go back to "".
		code = "";
		title = "";
		placeShippingPrice = "0";
	}
}
