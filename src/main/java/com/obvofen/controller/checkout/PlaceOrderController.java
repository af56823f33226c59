/*
 * Validates the review-order state on every touch of the place-order view, then sends the order.
 * Each event checks, in this order, that a payment method was placed and that a shipping code is
 * set when the review fragment has a shipping list. When agreements are enabled and conditions
 * exist, it also checks that the accept flag is set. A failed check shows an error on the fragment
 * and returns false. Once all checks pass, ACTION_UP calls RequestData.requestPlaceOrder with the
 * placed payment code, rootView, the fragment, the last picked PaymentMethod and the condition
 * list.
 */
package com.obvofen.controller.checkout;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.fragment.checkout.FragmentReviewOrder;
import com.obvofen.helper.RequestData;
import com.obvofen.model.checkout.PaymentMethod;
import com.obvofen.model.checkout.ShippingMethod;

/**
 * Handles the place-order button. setFragmentReviewOrder and setView must run before the first
 * touch.
 */
public class PlaceOrderController {
	FragmentReviewOrder freviewOrder;
	/**
	 * Replaced at the start of every touch by FragmentReviewOrder.paymentMethod, so a value from
	 * setPaymentMethod holds only until the next event.
	 */
	PaymentMethod mPaymentmethod;
	String payment_method_code;
	View rootView;

	public void setPaymentMethodCode(String method) {
		this.payment_method_code = method;
	}

	public void setPaymentMethod(PaymentMethod paymentMethod) {
		this.mPaymentmethod = paymentMethod;
	}

	public void setView(View view) {
		this.rootView = view;
	}

	public void setFragmentReviewOrder(FragmentReviewOrder freviewOrder) {
		this.freviewOrder = freviewOrder;
	}

	public PlaceOrderController() {

	}

	public void indexAction(TextView placeorder) {
		placeorder.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The method picked last is placed, also when it was picked after the buttons were
				// drawn.
				mPaymentmethod = FragmentReviewOrder.paymentMethod;
				// These checks run before the switch for every event type, so the pressed colour
				// and the request follow only once every check passes.
				if (PaymentMethod.getPlacePaymentMethod().equals("")) {
					freviewOrder
							.showErrorEnterInformation(Config
									.getText("Please specify payment method"));
				} else if (freviewOrder.shippingList != null
						&& ShippingMethod.getCode().equals("")) {
					freviewOrder
							.showErrorEnterInformation(Config
									.getText("Please specify shipping method"));
				} else if (Config.getEnable_agreements() != 0) {
					// With agreements on but a null or empty condition list, control takes the
					// else branch and the order proceeds without the accept flag.
					if (Config.getEnable_agreements() != 0
							&& freviewOrder.conditionList != null
							&& freviewOrder.conditionList.size() != 0) {
						// The order is not placed until the review screen's accept flag is true.
						if (!freviewOrder.accept) {
							freviewOrder
									.showErrorEnterInformation(Config
											.getText("Please agree to all the terms and conditions before placing the order."));
						} else {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								v.setBackgroundColor(Color.parseColor("#EBEBEB"));
								break;
							case MotionEvent.ACTION_UP:
								// payment_method_code is refreshed here, but the request reads
								// getPlacePaymentMethod again itself.
								payment_method_code = PaymentMethod
										.getPlacePaymentMethod();
								// With no PaymentMethod picked, no request is sent and only the
								// colour is restored. The placed-code check does not ensure this
								// object is set.
								if (mPaymentmethod != null) {
									Log.w("PAYMENT METHOD: ",
											mPaymentmethod.toString());
									RequestData
											.requestPlaceOrder(
													PaymentMethod
															.getPlacePaymentMethod(),
													rootView,
													freviewOrder,
													mPaymentmethod,
													freviewOrder.conditionList);
									v.setBackgroundColor(Config.getColorMain());
								} else {
									Log.w("PAYMENT METHOD: ", "NULLLLLLLLLLLLLLLL");
									v.setBackgroundColor(Config.getColorMain());
								}
								break;
							case MotionEvent.ACTION_CANCEL:
								v.setBackgroundColor(Config.getColorMain());
								break;
							}
							return true;
						}
					} else {
						// Same handling as the accepted-terms case, used when the condition list
						// is null or empty.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							v.setBackgroundColor(Color.parseColor("#EBEBEB"));
							break;
						case MotionEvent.ACTION_UP:
							payment_method_code = PaymentMethod
									.getPlacePaymentMethod();
							if (mPaymentmethod != null) {
								Log.w("PAYMENT METHOD: ",
										mPaymentmethod.toString());
								RequestData
										.requestPlaceOrder(
												PaymentMethod
														.getPlacePaymentMethod(),
												rootView, freviewOrder,
												mPaymentmethod,
												freviewOrder.conditionList);
								v.setBackgroundColor(Config.getColorMain());
							} else {
								Log.w("PAYMENT METHOD: ", "NULLLLLLLLLLLLLLLL");
								v.setBackgroundColor(Config.getColorMain());
							}
							break;
						case MotionEvent.ACTION_CANCEL:
							v.setBackgroundColor(Config.getColorMain());
							break;
						}
						return true;
					}
				} else {
					// Same handling again, used when agreements are disabled.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundColor(Color.parseColor("#EBEBEB"));
						break;
					case MotionEvent.ACTION_UP:
						payment_method_code = PaymentMethod
								.getPlacePaymentMethod();
						if (mPaymentmethod != null) {
							Log.w("PAYMENT METHOD: ", mPaymentmethod.toString());
							RequestData
									.requestPlaceOrder(
											PaymentMethod.getPlacePaymentMethod(),
											rootView, freviewOrder,
											mPaymentmethod,
											freviewOrder.conditionList);
							v.setBackgroundColor(Config.getColorMain());
						} else {
							Log.w("PAYMENT METHOD: ", "NULLLLLLLLLLLLLLLL");
							v.setBackgroundColor(Config.getColorMain());
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						v.setBackgroundColor(Config.getColorMain());
						break;
					}
					return true;
				}
				// Reached only after a failed check; returning false leaves the event unconsumed.
				return false;
			}
		});
	}
}
