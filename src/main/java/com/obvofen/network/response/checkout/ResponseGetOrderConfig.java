/*
 * Reads checkout options from the first object in the DATA array: shipping methods, payment
 * methods, a TotalPrice nested under FEE, and conditions. Each list keeps only entries whose own
 * parse succeeds, and every section is optional, so any of them may stay empty. parse returns
 * false when the base parse fails, DATA is absent or the JSON is malformed; an empty DATA array
 * still returns true with nothing filled.
 */
package com.obvofen.network.response.checkout;

import com.obvofen.config.Constants;
import com.obvofen.model.checkout.Condition;
import com.obvofen.model.checkout.PaymentMethod;
import com.obvofen.model.checkout.ShippingMethod;
import com.obvofen.model.checkout.TotalPrice;
import com.obvofen.network.response.CoreResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetOrderConfig extends CoreResponse {

	/**
	 * The three lists start empty and parse appends to them without clearing; the setters replace
	 * them outright.
	 */
	private ArrayList<PaymentMethod> mListPaymentMethod = new ArrayList<>();
	private ArrayList<ShippingMethod> mListShippingMethod = new ArrayList<>();
	/**
	 * Stays null unless FEE, V2 and the TotalPrice parse all succeed.
	 */
	private TotalPrice mTotalPrice;
	private ArrayList<Condition> mConditionList = new ArrayList<>();

	@Override
	public boolean parse(String data) {
		if (!super.parse(data)) {
			return false;
		}

		try {
			JSONObject json = new JSONObject(data);

			if (json.has(Constants.DATA)) {
				JSONArray arrData = json.getJSONArray(Constants.DATA);
				// Only element 0 is read, and it must be an object or getJSONObject throws and
				// parse returns false; any later elements are ignored.
				if (arrData != null && arrData.length() > 0) {
					JSONObject jsonData = arrData.getJSONObject(0);

					if (jsonData.has(Constants.SHIPPING_METHOD_LIST)) {
						JSONArray arrShipping = jsonData
								.getJSONArray(Constants.SHIPPING_METHOD_LIST);
						if (arrShipping != null && arrShipping.length() > 0) {
							for (int i = 0; i < arrShipping.length(); i++) {
								JSONObject jsonShipping = arrShipping
										.getJSONObject(i);
								ShippingMethod shipping = new ShippingMethod();

								// A method whose parse returns false is skipped, so list positions
								// need not match the JSON positions.
								if (shipping.parse(jsonShipping)) {
									mListShippingMethod.add(shipping);
								}

							}

						}

					}

					if (jsonData.has(Constants.PAYMENT_METHOD_LIST)) {
						JSONArray arrPayment = jsonData
								.getJSONArray(Constants.PAYMENT_METHOD_LIST);
						if (arrPayment != null && arrPayment.length() > 0) {
							for (int i = 0; i < arrPayment.length(); i++) {
								JSONObject jsonPayment = arrPayment
										.getJSONObject(i);
								PaymentMethod payment = new PaymentMethod();

								if (payment.parse(jsonPayment)) {
									mListPaymentMethod.add(payment);
								}

							}
						}

					}

					if (jsonData.has(Constants.FEE)) {
						JSONObject jsonFee = jsonData
								.getJSONObject(Constants.FEE);
						// Totals sit two levels down, under FEE then V2; if either key is missing,
						// mTotalPrice keeps its previous value, which is null on a new instance.
						if (jsonFee.has(Constants.V2)) {
							JSONObject jsonV2 = jsonFee
									.getJSONObject(Constants.V2);

							TotalPrice totalPrice = new TotalPrice();
							if (totalPrice.parse(jsonV2)) {
								mTotalPrice = totalPrice;
							}
						}
					}

					if (jsonData.has(Constants.CONDITION)) {
						JSONArray arrCondition = jsonData
								.getJSONArray(Constants.CONDITION);
						if (arrCondition != null && arrCondition.length() > 0) {
							for (int i = 0; i < arrCondition.length(); i++) {
								JSONObject jsonCondition = arrCondition
										.getJSONObject(i);
								Condition condition = new Condition();
								// Conditions follow the same skip rule as the shipping and payment
								// methods.
								if (condition.parse(jsonCondition)) {
									mConditionList.add(condition);
								}

							}

						}
					}

				}
				// Reached whenever DATA exists, even when it is empty or holds none of the
				// sections.
				return true;
			}

			// A response without DATA counts as a failure here, whereas the list responses such as
			// ResponseGetStates treat it as empty.
			return false;
		} catch (JSONException e) {
			return false;
		}
	}

	public ArrayList<PaymentMethod> getListPaymentMethod() {
		return mListPaymentMethod;
	}

	public void setListPaymentMethod(
			ArrayList<PaymentMethod> mListPaymentMethod) {
		this.mListPaymentMethod = mListPaymentMethod;
	}

	public ArrayList<ShippingMethod> getListShippingMethod() {
		return mListShippingMethod;
	}

	public void setListShippingMethod(
			ArrayList<ShippingMethod> mListShippingMethod) {
		this.mListShippingMethod = mListShippingMethod;
	}

	public TotalPrice getTotalPrice() {
		return mTotalPrice;
	}

	public void setTotalPrice(TotalPrice mTotalPrice) {
		this.mTotalPrice = mTotalPrice;
	}

	public ArrayList<Condition> getConditionList() {
		return mConditionList;
	}

	public void setConditionList(ArrayList<Condition> mConditionList) {
		this.mConditionList = mConditionList;
	}

}
