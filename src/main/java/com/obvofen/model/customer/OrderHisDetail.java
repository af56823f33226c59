/*
 * Holds one order's detail as read from JSON. parse fills the scalar fields and a nested
 * TotalPrice, while items and addresses change only through their setters. order_item starts empty
 * and both addresses start null, so a reader must check the addresses before using them unless
 * something has set them.
 */
package com.obvofen.model.customer;

import com.obvofen.model.Abstract;
import com.obvofen.model.checkout.TotalPrice;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order in full: codes, amounts, methods, items, addresses and totals.
 */
public class OrderHisDetail extends Abstract {

	/**
	 * 0 until parse reads order_id. The amounts below stay the strings the JSON held and are never
	 * converted to numbers.
	 */
	private int order_id;
	private String order_date = "", order_code = "", order_total = "", order_subtotal = "",
			order_gift_code = "", tax = "", discount = "", s_fee = "", payment_method = "",
			card_4digits = "", shipping_method = "";
	/**
	 * parse never touches the items or the two addresses.
	 */
	private ArrayList<OrderItem> order_item = new ArrayList<OrderItem>();
	/**
	 * Null until set, so getShipping_address and getBilling_address return null for an order that
	 * was only parsed.
	 */
	private ShippingAddress shipping_address;
	private BillingAddress billing_address;
	/**
	 * Created with the object, so getTotal_price returns a TotalPrice even when total_v2 was
	 * absent, until a setter replaces it.
	 */
	private TotalPrice total_price = new TotalPrice();

	/**
	 * Reads the order's own values, with the keys of JSONGetOrderDetail; a missing required one
	 * gives false. Items and addresses stay as JSON, in getObject().
	 */
	@Override
	public boolean parse(JSONObject json) {
		// setObject runs before any key is read, so it receives the JSON even if parse fails.
		setObject(json);
		try {
			// Keys are read in order and getInt or getString throws on a missing one; when false
			// is returned, fields read before that key hold new values and later ones keep their
			// old values.
			order_id = json.getInt("order_id");
			order_date = json.getString("order_date");
			order_code = json.getString("order_code");
			order_total = json.getString("order_total");
			order_subtotal = json.getString("order_subtotal");
			// Gift code and shipping method are optional: optString gives "" for a missing key
			// instead of failing.
			order_gift_code = json.optString("order_gift_code");
			tax = json.getString("tax");
			discount = json.getString("discount");
			s_fee = json.getString("s_fee");
			payment_method = json.getString("payment_method");
			// card_4digits is required like the amounts, so a reply without it makes parse return
			// false.
			card_4digits = json.getString("card_4digits");
			shipping_method = json.optString("shipping_method");
			// total_v2 is optional. When it is present, TotalPrice.parse's own boolean result is
			// ignored, so this parse fails there only when the value is not an object, because
			// getJSONObject throws.
			if (json.has("total_v2")) {
				total_price.parse(json.getJSONObject("total_v2"));
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getOrder_total() {
		return order_total;
	}

	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}

	public String getOrder_subtotal() {
		return order_subtotal;
	}

	public void setOrder_subtotal(String order_subtotal) {
		this.order_subtotal = order_subtotal;
	}

	public String getOrder_gift_code() {
		return order_gift_code;
	}

	public void setOrder_gift_code(String order_gift_code) {
		this.order_gift_code = order_gift_code;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getS_fee() {
		return s_fee;
	}

	public void setS_fee(String s_fee) {
		this.s_fee = s_fee;
	}

	public String getPayment_method() {
		return payment_method;
	}

	public void setPayment_method(String payment_method) {
		this.payment_method = payment_method;
	}

	public String getCard_4digits() {
		return card_4digits;
	}

	public void setCard_4digits(String card_4digits) {
		this.card_4digits = card_4digits;
	}

	public String getShipping_method() {
		return shipping_method;
	}

	public void setShipping_method(String shipping_method) {
		this.shipping_method = shipping_method;
	}

	public ArrayList<OrderItem> getOrder_item() {
		return order_item;
	}

	public void setOrder_item(ArrayList<OrderItem> order_item) {
		this.order_item = order_item;
	}

	public ShippingAddress getShipping_address() {
		return shipping_address;
	}

	public void setShipping_address(ShippingAddress shipping_address) {
		this.shipping_address = shipping_address;
	}

	public BillingAddress getBilling_address() {
		return billing_address;
	}

	public void setBilling_address(BillingAddress billing_address) {
		this.billing_address = billing_address;
	}

	public TotalPrice getTotal_price() {
		return total_price;
	}

	public void setTotal_price(TotalPrice total_price) {
		this.total_price = total_price;
	}
}
