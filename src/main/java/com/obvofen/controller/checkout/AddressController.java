/*
 * Wires the checkout address views to navigation. The choose-address view opens the address-book
 * popup once sign-in is complete, and the sign-in popup otherwise. The billing and shipping rows
 * open the same address book, marked 1 or 2 through setCheckAddress. Each screen is shown through
 * HelperData.showPopup.
 */
package com.obvofen.controller.checkout;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import com.obvofen.config.Rconfig;
import com.obvofen.fragment.checkout.FragmentAddressBookCheckout;
import com.obvofen.fragment.customer.FragmentSignIn;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.Utils;
import com.obvofen.model.checkout.Cart;

import java.util.ArrayList;

public class AddressController {

	ArrayList<Cart> mListCart;
	TextView choose_address;

	public AddressController() {

	}

	public void setListCart(ArrayList<Cart> listCart) {
		mListCart = listCart;
	}

	/**
	 * indexAction reads this field when it runs, so it must be set before that call or no listener
	 * can be attached.
	 */
	public void setBChooseAddress(TextView choose) {
		choose_address = choose;
	}

	public void indexAction() {
		choose_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isSignInComplete()) {
					FragmentAddressBookCheckout fragment = new FragmentAddressBookCheckout();
					// Only the signed-in path pops the current entry first, so the address book
					// replaces it; the sign-in popup is stacked on top instead.
					HelperData.popBackStack();
					HelperData.showPopup(fragment);
				} else {
					Fragment fragment = FragmentSignIn.newInstance("", "");
					HelperData.showPopup(fragment);
				}

			}

		});
	}

	public void chooseDifBillingAddress(View address) {
		address.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Pressed and released states use the same drawable, so the row looks the same
				// throughout the touch.
				case MotionEvent.ACTION_DOWN:
					Utils.hideKeyboard(v);
					v.setBackgroundResource(Rconfig
							.drawable("bottom_line_border"));
					break;
				case MotionEvent.ACTION_UP:
					FragmentAddressBookCheckout fragment = new FragmentAddressBookCheckout();
					// 1 marks the address book as opened from the billing row; the shipping row
					// passes 2 and is otherwise identical.
					fragment.setCheckAddress(1);
					HelperData.showPopup(fragment);
					// fall through to restore the background
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundResource(Rconfig
							.drawable("bottom_line_border"));
					break;
				}
				// Returning true consumes every event, so ACTION_UP keeps reaching this listener
				// and any click listener on the row does not fire.
				return true;
			}
		});
	}

	public void chooseDifShippingAddress(View address) {
		address.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Utils.hideKeyboard(v);
					v.setBackgroundResource(Rconfig
							.drawable("bottom_line_border"));
					break;
				case MotionEvent.ACTION_UP:
					FragmentAddressBookCheckout fragment = new FragmentAddressBookCheckout();
					fragment.setCheckAddress(2);
					HelperData.showPopup(fragment);
					// fall through to restore the background
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundResource(Rconfig
							.drawable("bottom_line_border"));
					break;
				}
				return true;
			}
		});
	}
}
