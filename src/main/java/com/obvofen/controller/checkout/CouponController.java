/*
 * Sends the typed coupon code when the keyboard's Done action fires. The code, the root view and
 * the review-order fragment given to setFragmentReviewOrder are passed to
 * RequestData.requestSetCouponCode.
 */
package com.obvofen.controller.checkout;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.obvofen.fragment.checkout.FragmentReviewOrder;
import com.obvofen.helper.RequestData;
import com.obvofen.helper.Utils;

public class CouponController {
	FragmentReviewOrder frevieworder;

	public void setFragmentReviewOrder(FragmentReviewOrder frevieworder) {
		this.frevieworder = frevieworder;
	}

	public CouponController() {

	}

	public void setCouponCode(final EditText et_counponCode, final View rootView) {
		et_counponCode
				.setOnEditorActionListener(new OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Other editor actions are ignored; returning false leaves every action to
						// the default handling as well.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							String code = "" + v.getText();
							RequestData.requestSetCouponCode(code, rootView,
									frevieworder);
							// Turning focusable off clears focus from the field, and
							// setFocusableInTouchMode(true) makes it focusable again so a later
							// tap can still edit it.
							et_counponCode.setFocusable(false);
							et_counponCode.setFocusableInTouchMode(true);
							Utils.hideKeyboard(v);
						}
						return false;
					}
				});
	}
}
