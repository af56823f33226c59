/*
 * Parses one order's detail response into an OrderHisDetail, with its items and options, shipping
 * and billing addresses and a TotalPrice, and passes it to the order-detail fragment.
 * onPostExecute checks for a null result and a fail status first, then reads only the first entry
 * of the data array. The helpers getOrderItems, getOptionItem, getShippingAddress and
 * getBillingAddress each turn one nested JSON part into a model object. Keys checked with has()
 * are optional, and every other key throws JSONException when absent. Any exception is caught and
 * printed, so a malformed response never reaches setOrderDetailView and the fragment is not
 * filled.
 */
package com.obvofen.model.json.customer;

import android.view.View;

import com.obvofen.fragment.customer.FragmentOrderHisDetail;
import com.obvofen.model.checkout.TotalPrice;
import com.obvofen.model.customer.BillingAddress;
import com.obvofen.model.customer.OptionItem;
import com.obvofen.model.customer.OrderHisDetail;
import com.obvofen.model.customer.OrderItem;
import com.obvofen.model.customer.ShippingAddress;
import com.obvofen.model.json.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONGetOrderDetail extends JSONParser {

	FragmentOrderHisDetail fragmentOrderHisDetail;

	public JSONGetOrderDetail(View view, FragmentOrderHisDetail fragment) {
		super(view, fragment.getActivity());
		this.fragmentOrderHisDetail = fragment;
		setFAbstract(fragment);
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);
		try {
			// js_fee_v2 stays null unless the order carries a total_v2 object.
			JSONObject js_order, js_fee_v2 = null;
			if (jsonResult == null) {
				fragmentOrderHisDetail.showErrorConnect(fragmentOrderHisDetail
						.getMessage());
			} else {
				String status = jsonResult.getString("status");
				if (status.equalsIgnoreCase(STATUS_FAIL)) {
					fragmentOrderHisDetail.showMessage(STATUS_FAIL,
							jsonResult.getJSONArray("message"));
				} else {
					JSONArray j_orderList = jsonResult.getJSONArray("data");
					int total = j_orderList.length();
					// An empty data array ends the parse silently, with no view update and no
					// message, and when several entries arrive only index 0 is read.
					if (total != 0) {
						js_order = j_orderList.getJSONObject(0);
						OrderHisDetail orderHisDetail = new OrderHisDetail();
						orderHisDetail.setOrder_id(js_order.getInt("order_id"));
						orderHisDetail.setOrder_date(js_order
								.getString("order_date"));
						orderHisDetail.setOrder_code(js_order
								.getString("order_code"));
						orderHisDetail.setOrder_total(js_order
								.getString("order_total"));
						orderHisDetail.setOrder_subtotal(js_order
								.getString("order_subtotal"));
						// order_gift_code is optional, and when it is absent its setter is not
						// called.
						if (js_order.has("order_gift_code"))
							orderHisDetail.setOrder_gift_code(js_order
									.getString("order_gift_code"));
						orderHisDetail.setTax(js_order.getString("tax"));
						orderHisDetail.setDiscount(js_order
								.getString("discount"));
						orderHisDetail.setS_fee(js_order.getString("s_fee"));
						// A missing order_items array, or a missing options array in any item,
						// throws and abandons the whole order.
						orderHisDetail.setOrder_item(getOrderItems(js_order
								.getJSONArray("order_items")));
						orderHisDetail.setPayment_method(js_order
								.getString("payment_method"));
						orderHisDetail.setCard_4digits(js_order
								.getString("card_4digits"));
						// Shipping method and shipping address are optional, but billingAddress is
						// read without a check, so an order without it never reaches the view.
						if (js_order.has("shipping_method"))
							orderHisDetail.setShipping_method(js_order
									.getString("shipping_method"));
						if (js_order.has("shippingAddress"))
							orderHisDetail
									.setShipping_address(getShippingAddress(js_order
											.getJSONObject("shippingAddress")));

						orderHisDetail
								.setBilling_address(getBillingAddress(js_order
										.getJSONObject("billingAddress")));
						
						// get fee price V2
						TotalPrice totalPrice = new TotalPrice();	
						// The TotalPrice is attached even when total_v2 is absent, so the view
						// always receives an object, possibly with no fields set. Each key is
						// checked on its own, so a block holding only grand_total and
						// currency_symbol fills just those two fields.
						if(js_order.has("total_v2")) {							
							js_fee_v2 = js_order.getJSONObject("total_v2");
							if(js_fee_v2.has("subtotal"))
								totalPrice.setSubtotal(js_fee_v2.getString("subtotal"));
							if(js_fee_v2.has("subtotal_excl_tax"))
								totalPrice.setSubtotal_excl_tax(js_fee_v2.getString("subtotal_excl_tax"));
							if(js_fee_v2.has("subtotal_incl_tax"))
								totalPrice.setSubtotal_incl_tax(js_fee_v2.getString("subtotal_incl_tax"));
							if(js_fee_v2.has("discount"))
								totalPrice.setDiscount(js_fee_v2.getString("discount"));
							// The JSON key shipping_hand maps to the shipping_handling setter, and
							// the same short form is used for the incl and excl tax variants.
							if(js_fee_v2.has("shipping_hand"))
								totalPrice.setShipping_handling(js_fee_v2.getString("shipping_hand"));
							if(js_fee_v2.has("shipping_hand_incl_tax"))
								totalPrice.setShipping_handling_incl_tax(js_fee_v2.getString("shipping_hand_incl_tax"));
							if(js_fee_v2.has("shipping_hand_excl_tax"))
								totalPrice.setShipping_handling_excl_tax(js_fee_v2.getString("shipping_hand_excl_tax"));
							if(js_fee_v2.has("grand_total_excl_tax"))
								totalPrice.setGrand_total_excl_tax(js_fee_v2.getString("grand_total_excl_tax"));
							if(js_fee_v2.has("grand_total_incl_tax"))
								totalPrice.setGrand_total_incl_tax(js_fee_v2.getString("grand_total_incl_tax"));	
							if(js_fee_v2.has("grand_total"))
								totalPrice.setGrand_total(js_fee_v2.getString("grand_total"));
							if(js_fee_v2.has("tax"))
								totalPrice.setTax(js_fee_v2.getString("tax"));
							if(js_fee_v2.has("currency_symbol"))
								totalPrice.setCurrencySymbol(js_fee_v2.getString("currency_symbol"));
						}
						orderHisDetail.setTotal_price(totalPrice);
						// The view is updated only after every required field and nested list has
						// parsed without an exception.
						fragmentOrderHisDetail.setOrderDetailView(orderHisDetail);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one OrderItem per array entry in order; product_id must be readable as an int, while
	 * price and quantity are kept as strings.
	 */
	private ArrayList<OrderItem> getOrderItems(JSONArray jsonArray)
			throws JSONException {
		int n = jsonArray.length();
		JSONObject js_order_item;
		ArrayList<OrderItem> order_items = new ArrayList<OrderItem>(n);
		for (int i = 0; i < n; i++) {
			js_order_item = jsonArray.getJSONObject(i);
			OrderItem orderItem = new OrderItem();
			orderItem.setProduct_id(js_order_item.getInt("product_id"));
			orderItem.setProduct_name(js_order_item.getString("product_name"));
			orderItem.setProduct_price(js_order_item
					.getString("product_price"));
			orderItem.setProduct_image(js_order_item
					.getString("product_image"));
			orderItem.setProduct_qty(js_order_item.getString("product_qty"));
			orderItem.setOption(getOptionItem(js_order_item
					.getJSONArray("options")));
			order_items.add(orderItem);
		}
		return order_items;
	}

	/**
	 * Each option needs option_title, option_value and option_price, and an item with an empty
	 * options array gets an empty list.
	 */
	private ArrayList<OptionItem> getOptionItem(JSONArray jsonArray)
			throws JSONException {
		int n = jsonArray.length();
		JSONObject js_option;
		ArrayList<OptionItem> option_items = new ArrayList<OptionItem>(n);
		for (int i = 0; i < n; i++) {
			js_option = jsonArray.getJSONObject(i);
			OptionItem optionItem = new OptionItem();
			optionItem.setOption_title(js_option.getString("option_title"));
			optionItem.setOption_value(js_option.getString("option_value"));
			optionItem.setOption_price(js_option.getString("option_price"));
			option_items.add(optionItem);
		}
		return option_items;
	}

	/**
	 * All ten address keys are required; a missing one propagates the exception to onPostExecute,
	 * which drops the whole order.
	 */
	private ShippingAddress getShippingAddress(JSONObject jsonObject)
			throws JSONException {
		ShippingAddress shippingAddress = new ShippingAddress();
		shippingAddress.setName(jsonObject.getString("name"));
		shippingAddress.setStreet(jsonObject.getString("street"));
		shippingAddress.setCity(jsonObject.getString("city"));
		shippingAddress.setState_name(jsonObject.getString("state_name"));
		shippingAddress.setState_code(jsonObject.getString("state_code"));
		shippingAddress.setZip(jsonObject.getString("zip"));
		shippingAddress.setCountry_name(jsonObject.getString("country_name"));
		shippingAddress.setCountry_code(jsonObject.getString("country_code"));
		shippingAddress.setPhone(jsonObject.getString("phone"));
		shippingAddress.setEmail(jsonObject.getString("email"));
		return shippingAddress;
	}

	/**
	 * Reads the same ten required keys as getShippingAddress into a BillingAddress, with the same
	 * all-or-nothing failure.
	 */
	private BillingAddress getBillingAddress(JSONObject jsonObject)
			throws JSONException {
		BillingAddress billingAddress = new BillingAddress();
		billingAddress.setName(jsonObject.getString("name"));
		billingAddress.setStreet(jsonObject.getString("street"));
		billingAddress.setCity(jsonObject.getString("city"));
		billingAddress.setState_name(jsonObject.getString("state_name"));
		billingAddress.setState_code(jsonObject.getString("state_code"));
		billingAddress.setZip(jsonObject.getString("zip"));
		billingAddress.setCountry_name(jsonObject.getString("country_name"));
		billingAddress.setCountry_code(jsonObject.getString("country_code"));
		billingAddress.setPhone(jsonObject.getString("phone"));
		billingAddress.setEmail(jsonObject.getString("email"));
		return billingAddress;
	}
}
