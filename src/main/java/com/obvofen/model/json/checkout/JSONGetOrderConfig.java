/*
 * Turns the order-configuration response into data for the review-order fragment: payment methods,
 * optional shipping methods, fee totals and checkout conditions. setFragmentReviewOrder must be
 * called before the response is handled, because every branch of onPostExecute uses that fragment.
 * A null result or a fail status shows an error, calls removeDialog on tablets and trims the
 * fragment back stack. A success fills the fragment's lists and then calls its view setters in a
 * fixed order. The payment list is also broadcast as an event, and a shipping row whose code
 * matches the static ShippingMethod code sets the static place-shipping price.
 */
package com.obvofen.model.json.checkout;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.obvofen.MainActivity;
import com.obvofen.event.data.Dispatch;
import com.obvofen.fragment.checkout.FragmentReviewOrder;
import com.obvofen.helper.HelperData;
import com.obvofen.model.checkout.Condition;
import com.obvofen.model.checkout.PaymentMethod;
import com.obvofen.model.checkout.ShippingMethod;
import com.obvofen.model.checkout.TotalPrice;
import com.obvofen.model.json.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONGetOrderConfig extends JSONParser {

	/**
	 * The fragment that receives every result and error; it must be set before onPostExecute runs.
	 */
	FragmentReviewOrder mfreviewOrder;

	public JSONGetOrderConfig(View view, Context context) {
		super(view, context);
	}

	public void setFragmentReviewOrder(FragmentReviewOrder freviewOrder) {
		this.mfreviewOrder = freviewOrder;
		// The same fragment is also passed to the parent parser through setFAbstract, so both hold
		// it.
		this.setFAbstract(mfreviewOrder);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		// The parent's handling runs first, before any branch below touches the fragment.
		super.onPostExecute(jsonResult);
		try {
			// A null result means there is no usable response, so the fragment's own message is
			// shown instead of a fixed text.
			if (null == jsonResult) {
				mfreviewOrder.showErrorConnect(mfreviewOrder.getMessage());
				// Only tablets call removeDialog; phones skip this step.
				if (MainActivity.isTablet) {
					HelperData.removeDialog();
				}
				int size = MainActivity.fragmentManager.getBackStackEntryCount();
				// popBackStackImmediate is called once for each j from 2 up to count minus 1, so a
				// stack of four entries gives two calls, with j equal to 2 and then 3, and a stack
				// of two or fewer gives none.
				for (int j = 0; j < size; j++) {
					if (j > 1) {
						MainActivity.fragmentManager.popBackStackImmediate(1, j);
					}
				}
			} else {
				Log.e("Order_config", jsonResult.toString(4));
				String status = jsonResult.getString("status");
				// The status is compared with STATUS_FAIL ignoring case, and any other value is
				// treated as success. A missing "status" key throws, and the catch shows the
				// error.
				if (status.equalsIgnoreCase(STATUS_FAIL)) {
					mfreviewOrder.showMessage(STATUS_FAIL,
							jsonResult.getJSONArray("message"));

					if (MainActivity.isTablet) {
						HelperData.removeDialog();
					}
					int size = MainActivity.fragmentManager
							.getBackStackEntryCount();
					for (int j = 0; j < size; j++) {
						if (j > 1) {
							MainActivity.fragmentManager.popBackStackImmediate(
									1, j);
						}
					}
				} else {

					// Only the first element of "data" is read. An empty array throws, and the
					// catch below shows the error.
					JSONArray js_order_array = jsonResult.getJSONArray("data");
					JSONObject js_order = js_order_array.getJSONObject(0);
					Log.e(this.getClass().getName(), js_order.toString(4));
					// Shipping methods are optional: js_shipping stays null when the key is
					// absent, and the whole shipping block below is skipped.
					JSONArray js_shipping = null;
					if (js_order.has("shipping_method_list")) {
						js_shipping = js_order
								.getJSONArray("shipping_method_list");
					}
					// Unlike the shipping list, the payment list is required; a missing key
					// throws, and parsing ends in the catch.
					JSONArray js_payment = js_order
							.getJSONArray("payment_method_list");

					ArrayList<PaymentMethod> paymentList = new ArrayList<>();
					for (int i = 0; i < js_payment.length(); i++) {
						JSONObject js_paydetails = js_payment.getJSONObject(i);
						PaymentMethod payment = new PaymentMethod();
						// setObject keeps the raw JSON. The title, payment_method and show_type
						// fields must be present, while the sandbox and merchant fields are copied
						// only when given.
						payment.setObject(js_paydetails);
						payment.setTitle(js_paydetails.getString("title"));
						payment.setPayment_method(js_paydetails
								.getString("payment_method"));
						if (js_paydetails.has("is_sandbox")) {
							payment.setIs_sandbox(js_paydetails
									.getString("is_sandbox"));
						}
						if (js_paydetails.has("merchant_code")) {
							payment.setMerchant_code(js_paydetails
									.getString("merchant_code"));
						}
						if (js_paydetails.has("merchant_key")) {
							payment.setMerchant_key(js_paydetails
									.getString("merchant_key"));
						}
						payment.setShow_type(js_paydetails.getInt("show_type"));
						paymentList.add(payment);

					}

					// The full payment list is broadcast under this event name before any of the
					// fragment's fields are set.
					Dispatch dispatch = new Dispatch();
					dispatch.setContext(mfreviewOrder.getActivity());
					dispatch.dispatchEvent("com.obvofen.edit.paymentlist",
							paymentList);

					if (js_shipping != null) {
						ArrayList<ShippingMethod> shippingList = new ArrayList<>();
						for (int i = 0; i < js_shipping.length(); i++) {
							JSONObject js_shippingdetails = js_shipping
									.getJSONObject(i);
							ShippingMethod shipping = new ShippingMethod();
							// s_method_id, code, title, fee and name are required on each row; the
							// fee with tax and the selected flag are optional.
							shipping.setObject(js_shippingdetails);
							shipping.setS_method_id(js_shippingdetails
									.getInt("s_method_id"));
							shipping.setS_method_code(js_shippingdetails
									.getString("s_method_code"));
							shipping.setS_method_title(js_shippingdetails
									.getString("s_method_title"));
							shipping.setS_method_fee(js_shippingdetails
									.getString("s_method_fee"));
							if (js_shippingdetails
									.has("s_method_fee_incl_tax")) {
								shipping.setS_method_fee_incl_tax(js_shippingdetails
										.getString("s_method_fee_incl_tax"));
							}
							if (js_shippingdetails.has("s_method_selected")) {
								shipping.setS_method_selected(js_shippingdetails
										.getBoolean("s_method_selected"));
							}
							shipping.setS_method_name(js_shippingdetails
									.getString("s_method_name"));
							shippingList.add(shipping);
							// A row whose code equals the static ShippingMethod code copies its
							// fee into the static place-shipping price. With no match, that price
							// is left as it was.
							if (ShippingMethod.getCode().equals(
									js_shippingdetails
											.getString("s_method_code"))) {
								ShippingMethod.setPlaceShippingPrice(js_shippingdetails
										.getString("s_method_fee"));
							}
						}
						// The fragment's shipping list is replaced only when the response has
						// shipping methods; otherwise the previous list stays.
						mfreviewOrder.shippingList = shippingList;
						mfreviewOrder.checkShowShipping();
					}

					// The fee object is required, but its "v2" block is optional. Without that
					// block, totalPrice stays as newly built, and within it each field is copied
					// only when present.
					JSONObject js_fee = js_order.getJSONObject("fee");
					TotalPrice totalPrice = new TotalPrice();
					if (js_fee.has("v2")) {
						JSONObject js_fee_v2 = js_fee.getJSONObject("v2");
						if (js_fee_v2.has("subtotal")) {
							totalPrice.setSubtotal(js_fee_v2
									.getString("subtotal"));
						}
						if (js_fee_v2.has("subtotal_excl_tax")) {
							totalPrice.setSubtotal_excl_tax(js_fee_v2
									.getString("subtotal_excl_tax"));
						}
						if (js_fee_v2.has("subtotal_incl_tax")) {
							totalPrice.setSubtotal_incl_tax(js_fee_v2
									.getString("subtotal_incl_tax"));
						}
						if (js_fee_v2.has("discount")) {
							totalPrice.setDiscount(js_fee_v2
									.getString("discount"));
						}
						if (js_fee_v2.has("shipping_hand")) {
							totalPrice.setShipping_handling(js_fee_v2
									.getString("shipping_hand"));
						}
						if (js_fee_v2.has("shipping_hand_incl_tax")) {
							totalPrice
									.setShipping_handling_incl_tax(js_fee_v2
											.getString("shipping_hand_incl_tax"));
						}
						if (js_fee_v2.has("shipping_hand_excl_tax")) {
							totalPrice
									.setShipping_handling_excl_tax(js_fee_v2
											.getString("shipping_hand_excl_tax"));
						}
						if (js_fee_v2.has("grand_total_excl_tax")) {
							totalPrice
									.setGrand_total_excl_tax(js_fee_v2
											.getString("grand_total_excl_tax"));
						}
						if (js_fee_v2.has("grand_total_incl_tax")) {
							totalPrice
									.setGrand_total_incl_tax(js_fee_v2
											.getString("grand_total_incl_tax"));
						}
						if (js_fee_v2.has("grand_total")) {
							totalPrice.setGrand_total(js_fee_v2
									.getString("grand_total"));
						}
						if (js_fee_v2.has("tax")) {
							totalPrice.setTax(js_fee_v2.getString("tax"));
						}
					}

					// Totals and the raw fee object are set before the fee view is built.
					// paymentList is assigned before setPaymentMethod is called.
					mfreviewOrder.setTotal_price(totalPrice);
					mfreviewOrder.setJsFee(js_fee);
					mfreviewOrder.setFeeDetailDataView();
					mfreviewOrder.paymentList = paymentList;
					mfreviewOrder.setPaymentMethod();
					mfreviewOrder.setShippingMethod();
					mfreviewOrder.setProductList();
					mfreviewOrder.setCouponCodeDataView();
					mfreviewOrder.setClickAddress();
					mfreviewOrder.setButtonPlace();
					// The condition list is reset on each success, so conditions from an earlier
					// response are not kept. setConditionDataView runs only when the fee has a
					// "condition" array.
					mfreviewOrder.conditionList = new ArrayList<>();
					if (js_fee.has("condition")) {
						JSONArray condition = js_fee.getJSONArray("condition");
						for (int i = 0; i < condition.length(); i++) {
							Condition con = new Condition();
							JSONObject js_con = condition.getJSONObject(i);
							con.setId(js_con.getString("id"));
							// The JSON "name" goes to the title and the JSON "title" goes to the
							// check text.
							con.setTitle(js_con.getString("name"));
							con.setContent(js_con.getString("content"));
							con.setCheckText(js_con.getString("title"));
							mfreviewOrder.conditionList.add(con);
						}

						mfreviewOrder.setConditionDataView();
					}
				}
			}

		} catch (JSONException e) {
			// Parse errors show the error, as a null result does; views already set above stay as
			// they are.
			e.printStackTrace();
			mfreviewOrder.showErrorConnect("A connection failure occurred");
			if (MainActivity.isTablet) {
				HelperData.removeDialog();
			}
		} catch (Exception e) {
			// Other runtime errors get the same message and the same removeDialog call. Unlike the
			// null and fail branches, neither catch trims the back stack.
			e.printStackTrace();
			mfreviewOrder.showErrorConnect("A connection failure occurred");
			if (MainActivity.isTablet) {
				HelperData.removeDialog();
			}
		}
	}

}
