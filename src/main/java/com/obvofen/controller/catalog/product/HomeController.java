/*
 * Static handlers for the home screen: opening the cart, opening the account or sign-in screen,
 * and tapping a featured product. Each builds a fragment, wraps it in an EventFragment and sends a
 * named event through a DispatchView bound to MainActivity.mcontext. The cart and account paths
 * show whatever fragment the event holds after dispatch. The product path adds its fragment before
 * dispatching, so the dispatch does not change which fragment is added.
 */
package com.obvofen.controller.catalog.product;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.devsmart.android.ui.HorizontalListView;
import com.obvofen.MainActivity;
import com.obvofen.config.Rconfig;
import com.obvofen.event.EventFragment;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.FragmentProductDetail;
import com.obvofen.fragment.checkout.FragmentCart;
import com.obvofen.fragment.customer.FragmentMyAccount;
import com.obvofen.fragment.customer.FragmentSignIn;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.Utils;
import com.obvofen.model.catalog.product.Product;

import java.util.ArrayList;

public class HomeController {

	public static void onClickCart() {
		// Model Fragment
		EventFragment objEvent = new EventFragment();
		// View
		DispatchView dispatchView = new DispatchView();
		FragmentCart fragment = new FragmentCart();
		objEvent.setFragment(fragment);
		dispatchView.setContext(MainActivity.mcontext);
		dispatchView.dispatchEvent("com.obvofen.fragmentcart", objEvent);
		// The cast assumes the event still holds a FragmentCart after dispatch; if a handler put
		// another fragment type there, this throws ClassCastException.
		fragment = (FragmentCart) objEvent.getFragment();
		HelperData.addFragment(fragment);
	}

	public static void onTouchSignIn(View sign_in) {
		sign_in.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press shows a grey highlight; release and cancel restore the bordered
				// background.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(Color.parseColor("#EBEBEB"));
					break;
				// No break here: a release opens the account screen and then falls through to
				// reset the background, while a cancel only resets it.
				case MotionEvent.ACTION_UP:
					clickYourAccount();
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundResource(Rconfig.drawable("line_border"));
					break;
				default:
					break;
				}
				// Returning true consumes the whole gesture, so the later ACTION_UP reaches this
				// listener.
				return true;
			}
		});
	}

	protected static void clickYourAccount() {
		EventFragment objEvent = new EventFragment();
		DispatchView dispatchView = new DispatchView();
		// The sign-in flag picks the screen: signed-in users get the account page, others the
		// sign-in form, and both are shown as popups.
		if (Utils.isSignIn) {
			Fragment fragment = FragmentMyAccount.newInstance();
			objEvent.setFragment(fragment);
			dispatchView.setContext(MainActivity.mcontext);
			dispatchView.dispatchEvent("com.obvofen.fragmentaccount", objEvent);
			HelperData.showPopup(objEvent.getFragment());
		}else{
			Fragment fragment = FragmentSignIn.newInstance("", "");
			objEvent.setFragment(fragment);
			dispatchView.setContext(MainActivity.mcontext);
			dispatchView.dispatchEvent("com.obvofen.fragmentsignin", objEvent);
			HelperData.showPopup(objEvent.getFragment());
		}
	}

	public static void onClickProduct(HorizontalListView listview_spotproduct,
			final ArrayList<Product> ListProduct) {
		listview_spotproduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tap position indexes ListProduct, so the horizontal list must show products
				// in the same order.
				int product_ID = ListProduct.get(position).getId();
				Fragment fragment = FragmentProductDetail
						.newInstance(product_ID);
				// Added before the event is dispatched, so the detail fragment created here is the
				// one shown whatever the dispatch does to objEvent.
				HelperData.addFragment(fragment);
				EventFragment objEvent = new EventFragment();
				DispatchView dispatchView = new DispatchView();
				objEvent.setFragment(fragment);
				dispatchView.setContext(MainActivity.mcontext);
				dispatchView.dispatchEvent("com.obvofen.fragmentproductdetail",
						objEvent);
				fragment = objEvent.getFragment();
			}
		});

	}

}
