/*
 * Handles the place-order response. On success it reports the invoice number to the review
 * fragment, may save the customer's sign-in, clears the static payment and shipping choices, and
 * returns to the home fragment. It then continues according to the payment method's show type. A
 * blocking progress dialog is shown in onPreExecute and dismissed on each path through
 * onPostExecute, so setFragmentReviewOrder must be called before execution starts, because
 * showLoading needs that fragment's activity. setPaymentMethod supplies the method used by show
 * types 2 and 3.
 */
package com.obvofen.model.json.checkout;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obvofen.MainActivity;
import com.obvofen.config.Rconfig;
import com.obvofen.event.EventFragment;
import com.obvofen.event.data.Dispatch;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.FragmentHome;
import com.obvofen.fragment.checkout.FragmentReviewOrder;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.Utils;
import com.obvofen.model.checkout.PaymentMethod;
import com.obvofen.model.checkout.ShippingMethod;
import com.obvofen.model.json.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONPlaceOrder extends JSONParser {

	FragmentReviewOrder freviewOrder;
	PaymentMethod mPaymentmethod;
	/**
	 * Created by showLoading; every path of onPostExecute dismisses it.
	 */
	ProgressDialog pp;
	String payment_method;

	public void setPaymentMethod(PaymentMethod paymentmethod) {
		this.mPaymentmethod = paymentmethod;

	}

	public void setFragmentReviewOrder(FragmentReviewOrder freviewOrder) {
		this.freviewOrder = freviewOrder;
		this.setFAbstract(freviewOrder);

	}

	public JSONPlaceOrder(View view, Context context, String payment_method) {
		super(view, context);
		this.payment_method = payment_method;

	}

	/**
	 * Unlike the other parsers, this does not call the parent's onPreExecute; it only shows the
	 * dialog.
	 */
	protected void onPreExecute() {
		showLoading();

	}

	/**
	 * There is no super call here either; the result is handled entirely below.
	 */
	protected void onPostExecute(JSONObject jsonResult) {
		try {
			if (null == jsonResult) {
				pp.dismiss();
				freviewOrder.showErrorConnect(freviewOrder.getMessage());
			} else {
				Log.e("Place_oder", jsonResult.toString(4));
				String status = jsonResult.getString("status");
				if (status.equalsIgnoreCase(STATUS_FAIL)) {
					pp.dismiss();
					freviewOrder.showMessage(STATUS_FAIL,
							jsonResult.getJSONArray("message"));
				} else {
					// This is read before the success check; a response without a "message"
					// array, or with an empty one, gives an empty message.
					JSONArray j_message = jsonResult.optJSONArray("message");
					String message = j_message == null ? "" : j_message.optString(0);
					pp.dismiss();
					// Any status other than fail or success dismisses the dialog and does nothing
					// more.
					if (status.equalsIgnoreCase(STATUS_SUCCESS)) {
						JSONArray j_placeOrder = jsonResult
								.getJSONArray("data");
						JSONObject js_placeOrder = j_placeOrder.getJSONObject(0);
						String invoice_number = js_placeOrder
								.getString("invoice_number");
						freviewOrder.onPlaceOrderSuccess(invoice_number);
						String customer_pass = freviewOrder
								.getCustomerPassword();
						String customer_email = freviewOrder.getCustomerEmail();
						// The credentials are saved, and the sign-in state is set, only when both
						// the email and the password are non-empty.
						if (!customer_email.equals("")
								&& !customer_pass.equals("")) {
							Utils.saveData(customer_email, customer_pass);
							Utils.saveStateSignIn(true);
						}

						// The show type is read from the fragment's static payment method before
						// the static refresh calls below run.
						int showtype = FragmentReviewOrder.paymentMethod
								.getShow_type();

						PaymentMethod.refreshPayment();
						ShippingMethod.refreshShipping();

						// Type 1 shows the success message only when the response has a "message"
						// key, and an empty array gives an empty message.
						if (showtype == 1) {
							if (jsonResult.has("message")){
								freviewOrder.showMessageSuccessPlace(message);
							}
						}

						// Every back-stack entry is popped, including the bottom one, before the
						// home fragment is built and shown.
						MainActivity.fragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						if (MainActivity.isTablet) {
							HelperData.removeDialog();
						}
						Fragment fragment = FragmentHome.newInstance(
								MainActivity.fragmentManager, "");
						EventFragment eventFragment = new EventFragment();
						eventFragment.setFragment(fragment);

						DispatchView dispatchView = new DispatchView();
						dispatchView.dispatchEvent(
								"com.obvofen.fragmenthome", eventFragment);

						// The fragment is read back from eventFragment after the event is
						// dispatched, so the replace uses whatever fragment it holds at that
						// point.
						HelperData.replaceFragment(eventFragment.getFragment());
						// Type 2 passes the invoice number, the fragment's totals and the method
						// to the payment event, then returns, which skips hiding the cart count
						// below.
						if (showtype == 2) {
							Dispatch dispatch = new Dispatch();
							dispatch.setContext(freviewOrder.getActivity());
							mPaymentmethod.getData("bncode");
							dispatch.dispatchEvent(
									"com.obvofen.paymentmethod.placeorder",
									invoice_number, freviewOrder.totalPrice,
									mPaymentmethod);
							return;
						} else {
							if (showtype == 3) {
								// Type 3 sends an iPay88 event when payment_method equals
								// "SIMI_IPAY88". Otherwise it sends a web-view event with the
								// "params" string, which is empty when that key is absent.
								String post_params = "";
								if (js_placeOrder.has("params")) {
									post_params = js_placeOrder
											.getString("params");
								}
								Log.e(this.getClass().getName(), "Get payment"
										+ mPaymentmethod.getPayment_method());
								if (mPaymentmethod.getPayment_method().equals(
										"SIMI_IPAY88")) {
									// All seven fields read here are required; a missing key
									// throws, and handling ends in the catch.
									String total = js_placeOrder
											.getString("amount");
									String product_des = js_placeOrder
											.getString("product_des");
									String email = js_placeOrder
											.getString("email");
									String country = js_placeOrder
											.getString("country_id");
									String name = js_placeOrder.getString("name");
									String contact = js_placeOrder
											.getString("contact");
									String currency_code = js_placeOrder
											.getString("currency_code");
									Dispatch dispatch = new Dispatch();
									dispatch.setContext(freviewOrder
											.getActivity());
									dispatch.dispatchEvent(
											"com.obvofen.payment.ipay.placeorder",
											invoice_number, total,
											mPaymentmethod,
											mPaymentmethod.getMerchant_key(),
											mPaymentmethod.getMerchant_code(),
											currency_code, product_des, name,
											email, contact, country,
											mPaymentmethod.getIs_sandbox());
								} else {
									Dispatch dispatch = new Dispatch();
									dispatch.setContext(freviewOrder
											.getActivity());
									dispatch.dispatchEvent(
											"com.obvofen.after.placeorder.webview",
											invoice_number, mPaymentmethod,
											post_params);
								}
							}
						}

						// The cart count is hidden after type 1, type 3 and any other type except
						// 2.
						TextView cartQty = (TextView) MainActivity.mActionBarView
								.findViewById(Rconfig.id("cartqty"));
						cartQty.setVisibility(View.GONE);
					}
				}
			}
			return;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This is reached only after an exception, because the try block ends with return.
		pp.dismiss();
	}

	private void showLoading() {
		// The dialog is indeterminate and cannot be cancelled, and its content view is replaced
		// with the loading layout.
		pp = ProgressDialog.show(freviewOrder.getActivity(), null, null, true,
				false);
		pp.setContentView(Rconfig.layout("loading_view"));
		pp.setCanceledOnTouchOutside(false);
		pp.setCancelable(false);
		pp.show();
	}

}
