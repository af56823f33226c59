/*
 * Applies a coupon response to the order review screen. A blocking loading dialog is shown before
 * the request, and afterwards the first data entry of the response supplies the payment methods
 * and the fee totals. Payment methods are broadcast as an event and stored on the fragment, and
 * fee values fill a TotalPrice before the fragment redraws its fee, coupon and payment views.
 * setFragmentReviewOrder must be called before the task runs, because the dialog is built on that
 * fragment's activity.
 */
package com.obvofen.model.json.checkout;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.obvofen.config.Rconfig;
import com.obvofen.event.data.Dispatch;
import com.obvofen.fragment.checkout.FragmentReviewOrder;
import com.obvofen.model.checkout.PaymentMethod;
import com.obvofen.model.checkout.TotalPrice;
import com.obvofen.model.json.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONSetCoupon extends JSONParser {
	FragmentReviewOrder freviewOrder;
	/**
	 * Loading dialog created by showLoading; every path through onPostExecute dismisses it, and
	 * the exception path reaches the dismiss after the try block.
	 */
	ProgressDialog pp;
	
	public JSONSetCoupon(View v, Context context) {
		super(v, context);
		
	}

	public void setFragmentReviewOrder(FragmentReviewOrder freviewOrder) {
		this.freviewOrder = freviewOrder;
		setFAbstract(freviewOrder);
	}
	
	protected void onPreExecute() {
		showLoading();
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		
		try {
			// The dialog is closed before this early return, because the return skips the dismiss
			// at the end of the method.
			if (jsonResult == null) {
				pp.dismiss();
				freviewOrder.showErrorConnect(freviewOrder.getMessage());
				return;
			} else {
				String status = jsonResult.getString("status");
				// The status is compared ignoring case, and any status other than the fail value
				// is handled as success.
				if (status.equalsIgnoreCase(STATUS_FAIL)) {					
					pp.dismiss();
					freviewOrder.showMessage(STATUS_FAIL,
							jsonResult.getJSONArray("message"));
					return;
				} else {
					pp.dismiss();
					// Only the first entry of the data array is read; both the fee data and the
					// payment data come from it.
					JSONObject js_total = jsonResult.getJSONArray("data").getJSONObject(0);
					// Without this key the fragment keeps whatever payment list it already had.
					if(js_total.has("payment_method_list")){
						JSONArray js_payment = js_total.getJSONArray("payment_method_list");
						ArrayList<PaymentMethod> paymentList = new ArrayList<PaymentMethod>();
						for(int i=0;i<js_payment.length();i++){
							JSONObject js_paydetails = js_payment.getJSONObject(i);
							PaymentMethod payment= new PaymentMethod();
							payment.setObject(js_paydetails);
							payment.setTitle(js_paydetails.getString("title"));
							payment.setPayment_method(js_paydetails.getString("payment_method"));
							payment.setShow_type(js_paydetails.getInt("show_type"));
							paymentList.add(payment);
						}
						Dispatch dispatch = new Dispatch();
						dispatch.setContext(freviewOrder.getActivity());
						dispatch.dispatchEvent("com.obvofen.edit.paymentlist", paymentList);
						freviewOrder.paymentList = paymentList;
					}
					// The fee object is required: if it is absent, getJSONObject throws, the
					// fragment is left unchanged and only the dialog is closed.
					JSONObject js_fee= js_total.getJSONObject("fee");
					
					TotalPrice totalPrice = new TotalPrice();
					// Every v2 field is optional, so a missing v2 object or key leaves the
					// matching TotalPrice value unset instead of failing.
					if(js_fee.has("v2")){
						JSONObject js_fee_v2 = js_fee.getJSONObject("v2");
						//subtotal
						if(js_fee_v2.has("subtotal")){
							totalPrice.setSubtotal(js_fee_v2.getString("subtotal"));
						}
						if(js_fee_v2.has("subtotal_excl_tax")){
							totalPrice.setSubtotal_excl_tax(js_fee_v2.getString("subtotal_excl_tax"));
						}
						if(js_fee_v2.has("subtotal_incl_tax")){
							totalPrice.setSubtotal_incl_tax(js_fee_v2.getString("subtotal_incl_tax"));
						}
						//discount
						if(js_fee_v2.has("discount")){
							totalPrice.setDiscount(js_fee_v2.getString("discount"));
						}
						//shipping and handling
						if(js_fee_v2.has("shipping_hand")){
							totalPrice.setShipping_handling(js_fee_v2.getString("shipping_hand"));
						}
						if(js_fee_v2.has("shipping_hand_incl_tax")){
							totalPrice.setShipping_handling_incl_tax(js_fee_v2.getString("shipping_hand_incl_tax"));
						}
						if(js_fee_v2.has("shipping_hand_excl_tax")){
							totalPrice.setShipping_handling_excl_tax(js_fee_v2.getString("shipping_hand_excl_tax"));
						}
						if(js_fee_v2.has("grand_total_excl_tax")){
							totalPrice.setGrand_total_excl_tax(js_fee_v2.getString("grand_total_excl_tax"));
						}
						if(js_fee_v2.has("grand_total_incl_tax")){
							totalPrice.setGrand_total_incl_tax(js_fee_v2.getString("grand_total_incl_tax"));
						}
						if(js_fee_v2.has("grand_total")){
							totalPrice.setGrand_total(js_fee_v2.getString("grand_total"));
						}
						//tax
						if(js_fee_v2.has("tax")){
							totalPrice.setTax(js_fee_v2.getString("tax"));
						}
						
					}
				
					freviewOrder.setTotal_price(totalPrice);
	
					freviewOrder.setJsFee(js_fee);
					freviewOrder.setFeeDetailDataView();
					freviewOrder.setCouponCodeDataView();
					freviewOrder.setPaymentMethod();
					// Only the first server message is shown; an empty message array throws here,
					// after the views have already been updated.
					freviewOrder.showMessageSuccessPlace(jsonResult.getJSONArray("message").getString(0));
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		pp.dismiss();

	}
	/**
	 * The dialog uses the app's loading layout and cannot be cancelled or dismissed by touch while
	 * the request runs.
	 */
	private void showLoading(){
		pp = ProgressDialog.show(freviewOrder.getActivity(), null,
				null, true, false);
		pp.setContentView(Rconfig
				.layout("loading_view"));
		pp.setCanceledOnTouchOutside(false);
		pp.setCancelable(false);
		pp.show();
	}
}
