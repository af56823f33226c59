/*
 * Reads a TotalPrice from FEE then V2 and payment methods from PAYMENT_METHOD_LIST, both optional
 * and both at the top level of the response. Unlike ResponseGetOrderConfig, these keys are not
 * nested inside DATA.
 */
package com.obvofen.network.response.checkout;

import com.obvofen.config.Constants;
import com.obvofen.model.checkout.PaymentMethod;
import com.obvofen.model.checkout.TotalPrice;
import com.obvofen.network.response.CoreResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseSaveShippingMethod extends CoreResponse {

	/**
	 * Null until a non-empty payment list is parsed, so callers of getListPaymentMethod must
	 * handle null.
	 */
	protected ArrayList<PaymentMethod> mListPaymentMethod;
	/**
	 * Keeps its previous value unless FEE, V2 and the TotalPrice parse all succeed.
	 */
	protected TotalPrice mTotalPrice;

	public TotalPrice getTotalPrice() {
		return mTotalPrice;
	}

	public void setTotalPrice(TotalPrice mTotalPrice) {
		this.mTotalPrice = mTotalPrice;
	}

	public ArrayList<PaymentMethod> getListPaymentMethod() {
		return mListPaymentMethod;
	}

	public void setListPaymentMethod(
			ArrayList<PaymentMethod> mListPaymentMethod) {
		this.mListPaymentMethod = mListPaymentMethod;
	}

	public boolean parse(String json) {
		if (super.parse(json)) {
			try {

				JSONObject datas = new JSONObject(json);

				if (datas.has(Constants.FEE)) {
					JSONObject jsonFee = datas.getJSONObject(Constants.FEE);
					if (jsonFee.has(Constants.V2)) {
						JSONObject jsonV2 = jsonFee.getJSONObject(Constants.V2);

						TotalPrice totalPrice = new TotalPrice();
						if (totalPrice.parse(jsonV2)) {
							mTotalPrice = totalPrice;
						}
					}
				}

				if (datas.has(Constants.PAYMENT_METHOD_LIST)) {
					JSONArray array = datas
							.getJSONArray(Constants.PAYMENT_METHOD_LIST);
					if (array != null) {
						if (array.length() > 0) {
							// Created only for a non-empty array, so an empty list in the JSON
							// leaves the field null rather than empty.
							if (mListPaymentMethod == null) {
								mListPaymentMethod = new ArrayList<PaymentMethod>();
							}
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								PaymentMethod payment = new PaymentMethod();
								if (payment.parse(obj)) {
									mListPaymentMethod.add(payment);
								}

							}
						}
					}
				}

				// Returns true even when neither key is present.
				return true;

			} catch (JSONException e) {
				return false;
			}
		}
		return false;
	}
}
