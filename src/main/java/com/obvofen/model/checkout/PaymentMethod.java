package com.obvofen.model.checkout;

import com.obvofen.model.Abstract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment method of the order config. show_type 0 is an offline method, 1 a card entered in the
 * app, 2 and 3 hand the order on to a payment plugin. The statics hold the method and card chosen
 * for placing the order, shared app-wide; "" means not chosen.
 */
public class PaymentMethod extends Abstract {

	protected String title;
	protected String payment_method;
	protected int show_type;
	protected String is_sandbox;
	protected String merchant_code;
	protected String merchant_key;
	protected String content;

	public static String currentMethod = "";
	private static String placePaymentMethod = "";
	private static String place_cc_type = "";
	private static String place_cc_number = "";
	private static String place_cc_exp_month = "";
	private static String place_cc_exp_year = "";
	private static String placecc_id = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPayment_method() {
		return payment_method;
	}

	public void setPayment_method(String payment_method) {
		this.payment_method = payment_method;
	}

	public int getShow_type() {
		return show_type;
	}

	public void setShow_type(int show_type) {
		this.show_type = show_type;
	}

	public String getIs_sandbox() {
		return is_sandbox;
	}

	public void setIs_sandbox(String is_sandbox) {
		this.is_sandbox = is_sandbox;
	}

	public String getMerchant_code() {
		return merchant_code;
	}

	public void setMerchant_code(String merchant_code) {
		this.merchant_code = merchant_code;
	}

	public String getMerchant_key() {
		return merchant_key;
	}

	public void setMerchant_key(String merchant_key) {
		this.merchant_key = merchant_key;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Needs title, payment_method and show_type; the other keys are read only when present. The
	 * whole object is kept for getData.
	 */
	@Override
	public boolean parse(JSONObject jsonObject) {
		try {
			setObject(jsonObject);
			title = jsonObject.getString("title");
			payment_method = jsonObject.getString("payment_method");
			show_type = jsonObject.getInt("show_type");
			if (jsonObject.has("is_sandbox")) {
				is_sandbox = jsonObject.getString("is_sandbox");
			}
			if (jsonObject.has("merchant_code")) {
				merchant_code = jsonObject.getString("merchant_code");
			}
			if (jsonObject.has("merchant_key")) {
				merchant_key = jsonObject.getString("merchant_key");
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public static String getPlacePaymentMethod() {
		return placePaymentMethod;
	}

	public static void setPlacePaymentMethod(String method) {
		placePaymentMethod = method;
	}

	public static String getPlace_cc_type() {
		return place_cc_type;
	}

	public static void setPlace_cc_type(String cc_type) {
		place_cc_type = cc_type;
	}

	public static String getPlace_cc_number() {
		return place_cc_number;
	}

	public static void setPlace_cc_number(String cc_number) {
		place_cc_number = cc_number;
	}

	public static String getPlace_cc_exp_month() {
		return place_cc_exp_month;
	}

	public static void setPlace_cc_exp_month(String exp_month) {
		place_cc_exp_month = exp_month;
	}

	public static String getPlace_cc_exp_year() {
		return place_cc_exp_year;
	}

	public static void setPlace_cc_exp_year(String exp_year) {
		place_cc_exp_year = exp_year;
	}

	public static String getPlacecc_id() {
		return placecc_id;
	}

	public static void setPlacecc_id(String cc_id) {
		placecc_id = cc_id;
	}

	/**
	 * Forgets the chosen method and card, as before a new checkout and after an order.
	 */
	public static void refreshPayment() {
		currentMethod = "";
		placePaymentMethod = "";
		place_cc_type = "";
		place_cc_number = "";
		place_cc_exp_month = "";
		place_cc_exp_year = "";
		placecc_id = "";
	}
}
