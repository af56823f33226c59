/*
 * Opens the shipping-method popup when the shipping row is released, passing it the review
 * fragment's shippingList and the review fragment itself. setFragmentReviewOrder must run before
 * the first release.
 */
package com.obvofen.controller.checkout;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;

import com.obvofen.config.Rconfig;
import com.obvofen.fragment.checkout.FragmentReviewOrder;
import com.obvofen.fragment.checkout.FragmentShippingMethod;
import com.obvofen.helper.HelperData;

public class ShippingController {
	FragmentReviewOrder frevieworder;

	public void setFragmentReviewOrder(FragmentReviewOrder frevieworder) {
		this.frevieworder = frevieworder;
	}

	public ShippingController() {

	}

	public void onTouchShipping(RelativeLayout rlShipping) {
		rlShipping.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The pressed state is a flat colour, while release or cancel restores the
					// line_border_white drawable.
					v.setBackgroundColor(Color.parseColor("#EBEBEB"));
					break;
				case MotionEvent.ACTION_UP:
					FragmentShippingMethod fshippingMethod = new FragmentShippingMethod();
					// shippingList is read at release time, so the popup gets whatever list the
					// review fragment holds then, null included.
					fshippingMethod.setShippingMethodList(frevieworder.shippingList);
					fshippingMethod.setFragmentReviewOrder(frevieworder);
					HelperData.showPopup(fshippingMethod);
					// fall through to restore the background
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundResource(Rconfig
							.drawable("line_border_white"));
					break;
				}
				return true;
			}
		});
	}
}
