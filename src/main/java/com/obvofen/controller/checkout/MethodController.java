/*
 * Drives the checkout-method popup. Each action method attaches a touch listener to one text view:
 * cancel, existing customer, new customer or guest. The view turns light gray while pressed. On
 * release, the listener dismisses the progress dialog pp, closes the current screen and, except
 * for cancel, opens the next popup. Each setter must run before its action method, and setDialog
 * before any release, because every ACTION_UP calls pp.dismiss().
 */
package com.obvofen.controller.checkout;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import com.obvofen.MainActivity;
import com.obvofen.fragment.customer.FragmentNewAddress;
import com.obvofen.fragment.customer.FragmentSignIn;
import com.obvofen.helper.HelperData;

public class MethodController {
	TextView newCustomer, exCustomer, tv_guest, cancel;
	ProgressDialog pp;

	public void setNewCustomer(TextView newCustomer) {
		this.newCustomer = newCustomer;
	}

	public void setTv_guest(TextView tv_guest) {
		this.tv_guest = tv_guest;
	}

	public void setExCustomer(TextView exCustomer) {
		this.exCustomer = exCustomer;
	}

	public void setDialog(ProgressDialog pp) {
		this.pp = pp;
	}

	public void setCancel(TextView cancel) {
		this.cancel = cancel;
	}

	public MethodController() {

	}

	public void cancelAction() {
		cancel.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// ACTION_UP and ACTION_CANCEL reset this pressed colour to transparent.
					v.setBackgroundColor(Color.parseColor("#EBEBEB"));
					break;
				case MotionEvent.ACTION_UP:
					pp.dismiss();
					// Cancel always closes through HelperData.popBackStack, without the tablet
					// check the other three actions make.
					HelperData.popBackStack();
					// fall through to restore the background
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundColor(Color.TRANSPARENT);
					break;
				}
				return true;
			}
		});
	}

	public void exCustomerAction() {
		exCustomer.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(Color.parseColor("#EBEBEB"));
					break;
				case MotionEvent.ACTION_UP:
					// The dialog is dismissed first. The screen is then closed through the dialog
					// path on tablets or the activity's fragment manager on phones, and only after
					// that is the next popup shown.
					pp.dismiss();
					if (MainActivity.isTablet) {
						HelperData.popFragmentDialog();
					} else {
						MainActivity.fragmentManager.popBackStack();
					}
					FragmentSignIn fsignin = FragmentSignIn.newInstance("", "");
					// Marks the sign-in screen as reached from checkout before it is shown.
					fsignin.setClickCheckOut();
					HelperData.showPopup(fsignin);
					// fall through to restore the background
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundColor(Color.TRANSPARENT);
					break;
				}
				return true;

			}
		});
	}

	public void newCustomerAction() {
		newCustomer.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(Color.parseColor("#EBEBEB"));
					break;
				case MotionEvent.ACTION_UP:
					pp.dismiss();
					if (MainActivity.isTablet) {
						HelperData.popFragmentDialog();
					} else {
						MainActivity.fragmentManager.popBackStack();
					}
					FragmentNewAddress fragmentNewAddress = FragmentNewAddress
							.newInstance(1);
					HelperData.showPopup(fragmentNewAddress);
					// fall through to restore the background
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundColor(Color.TRANSPARENT);
					break;
				}
				return true;
			}
		});
	}

	public void guestAction() {
		tv_guest.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(Color.parseColor("#EBEBEB"));
					break;
				case MotionEvent.ACTION_UP:
					pp.dismiss();
					if (MainActivity.isTablet) {
						HelperData.popFragmentDialog();
					} else {
						MainActivity.fragmentManager.popBackStack();
					}
					FragmentNewAddress fragmentNewAddress = FragmentNewAddress
							.newInstance(2);
					HelperData.showPopup(fragmentNewAddress);
					// fall through to restore the background
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundColor(Color.TRANSPARENT);
					break;
				}
				return true;
			}
		});
	}
}
