/*
 * Applies the response to a saved shipping method. On success it updates the review-order
 * fragment's totals and fee, and also its payment list when the response has one. It then stores
 * the chosen code as the static shipping code and calls HelperData.popBackStack. Fail messages and
 * errors go to the shipping-method fragment, while results go to the review-order fragment, so
 * setFragmentShippingMethod, setFragmentReviewOrder and setCode must all be called before the
 * response is handled.
 */
package com.obvofen.model.json.checkout;

import android.content.Context;
import android.view.View;

import com.obvofen.event.data.Dispatch;
import com.obvofen.fragment.checkout.FragmentReviewOrder;
import com.obvofen.fragment.checkout.FragmentShippingMethod;
import com.obvofen.helper.HelperData;
import com.obvofen.model.checkout.PaymentMethod;
import com.obvofen.model.checkout.ShippingMethod;
import com.obvofen.model.checkout.TotalPrice;
import com.obvofen.model.json.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONSaveShippingMethod extends JSONParser {

	FragmentShippingMethod fshippingmethod;
	FragmentReviewOrder mfreviewOrder;
	/**
	 * This code is copied into the static ShippingMethod code only after a successful response.
	 */
	String code;

	public void setFragmentShippingMethod(
			FragmentShippingMethod fshippingmethod) {
		this.fshippingmethod = fshippingmethod;
		this.setFAbstract(fshippingmethod);

	}

	public void setFragmentReviewOrder(FragmentReviewOrder mfreviewOrder) {
		// Unlike the shipping fragment, this one is not passed to the parent parser.
		this.mfreviewOrder = mfreviewOrder;

	}

	public void setCode(String code) {
		this.code = code;
	}

	public JSONSaveShippingMethod(View view, Context context) {
		super(view, context);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);
		try {
			String status = jsonResult.getString("status");
			// Any status other than fail counts as success.
			if (status.equalsIgnoreCase(STATUS_FAIL)) {
				fshippingmethod.showMessage(STATUS_FAIL,
						jsonResult.getJSONArray("message"));
			} else {
				JSONArray array = jsonResult.getJSONArray("data");
				JSONObject js_total = array.getJSONObject(0);

				// Payment methods are optional here, and without them the fragment keeps its
				// earlier list. Only title, payment_method and show_type are copied, not the
				// sandbox or merchant fields.
				if (js_total.has("payment_method_list")) {
					JSONArray js_payment = js_total
							.getJSONArray("payment_method_list");

					ArrayList<PaymentMethod> paymentList = new ArrayList<>();
					for (int i = 0; i < js_payment.length(); i++) {
						JSONObject js_paydetails = js_payment.getJSONObject(i);
						PaymentMethod payment = new PaymentMethod();
						payment.setObject(js_paydetails);
						payment.setTitle(js_paydetails.getString("title"));
						payment.setPayment_method(js_paydetails
								.getString("payment_method"));
						payment.setShow_type(js_paydetails.getInt("show_type"));
						paymentList.add(payment);
					}
					Dispatch dispatch = new Dispatch();
					dispatch.setContext(mfreviewOrder.getActivity());
					dispatch.dispatchEvent("com.obvofen.edit.paymentlist",
							paymentList);
					mfreviewOrder.paymentList = paymentList;
				}

				// The fee object is required, and its v2 fields are copied only when present, the
				// same way as in the order-config parser.
				JSONObject js_fee = js_total.getJSONObject("fee");
				TotalPrice totalPrice = new TotalPrice();
				if (js_fee.has("v2")) {
					JSONObject js_fee_v2 = js_fee.getJSONObject("v2");
					if (js_fee_v2.has("subtotal")) {
						totalPrice.setSubtotal(js_fee_v2.getString("subtotal"));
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
						totalPrice.setDiscount(js_fee_v2.getString("discount"));
					}
					if (js_fee_v2.has("shipping_hand")) {
						totalPrice.setShipping_handling(js_fee_v2
								.getString("shipping_hand"));
					}
					if (js_fee_v2.has("shipping_hand_incl_tax")) {
						totalPrice.setShipping_handling_incl_tax(js_fee_v2
								.getString("shipping_hand_incl_tax"));
					}
					if (js_fee_v2.has("shipping_hand_excl_tax")) {
						totalPrice.setShipping_handling_excl_tax(js_fee_v2
								.getString("shipping_hand_excl_tax"));
					}
					if (js_fee_v2.has("grand_total_excl_tax")) {
						totalPrice.setGrand_total_excl_tax(js_fee_v2
								.getString("grand_total_excl_tax"));
					}
					if (js_fee_v2.has("grand_total_incl_tax")) {
						totalPrice.setGrand_total_incl_tax(js_fee_v2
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

				// Only the totals, the fee and the payment view are refreshed here; the fee detail
				// view and the shipping view are not rebuilt.
				mfreviewOrder.setTotal_price(totalPrice);

				mfreviewOrder.setJsFee(js_fee);
				mfreviewOrder.setPaymentMethod();
				// The code is stored after the fragment is updated, and HelperData.popBackStack is
				// called last.
				ShippingMethod.setCode(code);
				HelperData.popBackStack();
			}
		} catch (JSONException e) {
			// JSON errors always show the fixed text on the shipping fragment.
			e.printStackTrace();
			fshippingmethod.showErrorConnect("A connection failure occurred");
		} catch (Exception e) {
			// A null result, when the request failed, lands here too.
			e.printStackTrace();
			fshippingmethod.showErrorConnect(jsonResult == null ? fshippingmethod.getMessage()
					: "A connection failure occurred");
		}
	}
}
