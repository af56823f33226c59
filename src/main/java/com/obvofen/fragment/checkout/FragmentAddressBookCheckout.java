/*
 * Shows the customer's saved addresses during checkout and passes the chosen one on to order
 * review. On its first inflation onCreateView creates a HelperMyAddress and starts a request with
 * rootView and this fragment. On later inflations it rebuilds the screen from that helper's stored
 * list through setDataView. setDataView labels the screen and opens FragmentNewAddress as a popup
 * from the add link. On a row tap it pops the back stack and builds a FragmentReviewOrder carrying
 * the address and checkAddress. Listeners of a dispatched event may then swap that fragment before
 * the result is shown.
 */
package com.obvofen.fragment.checkout;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.event.EventFragment;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.fragment.customer.FragmentNewAddress;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.HelperMyAddress;
import com.obvofen.model.customer.AddressBookAdapter;
import com.obvofen.model.customer.MyAddress;

import java.util.ArrayList;

public class FragmentAddressBookCheckout extends FragmentAbstract {

	MyAddress oldAddress;
	public HelperMyAddress helperMyAddress;
	View rootView;
	boolean check_request = true;
	/**
	 * Mode value forwarded to FragmentNewAddress and FragmentReviewOrder; any nonzero value also
	 * makes a row tap pop the back stack a second time.
	 */
	int checkAddress = 0;

	public void setOldAddress(MyAddress oldAddress) {
		this.oldAddress = oldAddress;
	}

	public void setCheckAddress(int checkAddress) {
		this.checkAddress = checkAddress;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(
				Rconfig.layout("fragment_address_book_order"), container, false);
		// Only the first inflation of this instance requests addresses; when the view is rebuilt,
		// for example after returning from the back stack, the list already held by
		// helperMyAddress is reused. This relies on helperMyAddress having been set by that first
		// pass.
		if (check_request) {
			helperMyAddress = new HelperMyAddress();
			
			helperMyAddress.requestMyAddress(rootView, this);
			check_request = false;
		} else {
			ArrayList<MyAddress> myAddresses = helperMyAddress.getMyAddress();
			setDataView(myAddresses);
		}
		return rootView;

	}

	/**
	 * Expects rootView to be inflated already. A row tap indexes into this same myAddresses list
	 * by position, so it must be the list the adapter shows.
	 */
	public void setDataView(final ArrayList<MyAddress> myAddresses) {
		TextView lable_address = (TextView) rootView
				.findViewById(Rconfig.id("order_lable_address"));
		lable_address.setText(Html.fromHtml("<b>"
				+ Config.getText("Address Book") + "</b>"));

		TextView tv_chooseAddress = (TextView) rootView
				.findViewById(Rconfig.id("order_chooseAddress"));
		tv_chooseAddress.setText(Config.getText("SELECT A ADDRESS")
				.toUpperCase());

		final TextView addAddress = (TextView) rootView
				.findViewById(Rconfig.id("order_addAddress"));
		addAddress.setText(Config.getText("Add an address"));
		addAddress.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true below consumes every touch on the link. The press color on
				// ACTION_DOWN and the popup on ACTION_UP are therefore handled here rather than
				// through a click listener.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					addAddress.setBackgroundColor(Color.parseColor("#CACACA"));
					break;
				case MotionEvent.ACTION_UP:
					// A new empty MyAddress is handed to the form so it opens blank; checkAddress
					// travels with it.
					MyAddress myAddress = new MyAddress();
					Fragment fragment = FragmentNewAddress.newInstance(
							checkAddress, myAddress);

					HelperData.showPopup(fragment);
					// falls through to restore the background
				case MotionEvent.ACTION_CANCEL:
					addAddress.setBackgroundResource(Rconfig
							.drawable("line_border"));
					break;
				default:
					break;
				}
				return true;
			}
		});
		ListView list_address = (ListView) rootView
				.findViewById(Rconfig.id("order_listAddress"));

		AddressBookAdapter addressBookAdapter = new AddressBookAdapter(
				rootView.getContext(), myAddresses);
		addressBookAdapter.isOrder(true);
		list_address.setAdapter(addressBookAdapter);

		list_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The first pop removes the current screen before review is shown. With
				// checkAddress 0 only this one entry is popped; with any other value a second pop
				// follows below.
				HelperData.popBackStack();
				Fragment fragment = new FragmentReviewOrder();
				((FragmentReviewOrder) fragment).setMyAddress(
						myAddresses.get(position), checkAddress);

				if (checkAddress != 0) {
					HelperData.popBackStack();
				}

				EventFragment eventFragment = new EventFragment();
				DispatchView dispatchView = new DispatchView();
				eventFragment.setFragment(fragment);
				dispatchView.setContext(getActivity());
				// Listeners of this event may replace the fragment held in eventFragment. That is
				// why the popup shows eventFragment.getFragment() rather than the local review
				// fragment.
				dispatchView.dispatchEvent(
						"com.obvofen.fragmentReviewOrder", eventFragment);

				HelperData.showPopup(eventFragment.getFragment());

			}
		});

	}

}
