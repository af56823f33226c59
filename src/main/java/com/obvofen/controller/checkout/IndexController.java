/*
 * Attaches a touch listener to the checkout button that shows it gray while pressed and, on
 * release, opens the pre-review order screen as a popup. setButton must run before indexAction, or
 * there is no button to attach to.
 */
package com.obvofen.controller.checkout;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;

import com.obvofen.config.Config;
import com.obvofen.fragment.checkout.FragmentReviewOrderBefore;
import com.obvofen.helper.HelperData;
import com.obvofen.model.checkout.Cart;

import java.util.ArrayList;

public class IndexController {
	ArrayList<Cart> mListCart;
	
	Button buttonCheckout;

	public void setListCart(ArrayList<Cart> listCart) {
		mListCart = listCart;
	}

	public IndexController() {

	}

	public void indexAction() {
		buttonCheckout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					GradientDrawable gdDefault = new GradientDrawable();
					gdDefault.setColor(Color.GRAY);
					// Both states use radius 15, so only the colour changes while the button is
					// held.
					gdDefault.setCornerRadius(15);
					buttonCheckout.setBackgroundDrawable(gdDefault);
					break;
				case MotionEvent.ACTION_UP:
					createFragmentReviewBefore();
					// fall through to restore the background
				case MotionEvent.ACTION_CANCEL:
					GradientDrawable gdDefault1 = new GradientDrawable();
					gdDefault1.setColor(Config.getColorMain());
					gdDefault1.setCornerRadius(15);
					buttonCheckout.setBackgroundDrawable(gdDefault1);
					break;
				}
				return true;
			}
		});
	}
	
	public void setButton(Button button) {
		buttonCheckout = button;
	}

	/**
	 * Public, so the same popup can also be opened without a touch; each call builds a new
	 * fragment.
	 */
	public void createFragmentReviewBefore() {
		
		FragmentReviewOrderBefore fragment = new FragmentReviewOrderBefore();
		HelperData.showPopup(fragment);
	}

}
