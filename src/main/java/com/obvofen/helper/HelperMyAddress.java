/*
 * Holds the address list for the address book screens. It also keeps the shipping and billing
 * addresses picked during checkout in static fields shared by every instance. Both
 * requestMyAddress overloads hand this object to RequestData.requestGetAddress and differ only in
 * fragment type and flag, "NO" for the plain book and "YES" for checkout.
 */
package com.obvofen.helper;

import android.view.View;

import com.obvofen.fragment.checkout.FragmentAddressBookCheckout;
import com.obvofen.fragment.customer.FragmentAddressBook;
import com.obvofen.model.customer.MyAddress;

import java.util.ArrayList;

public class HelperMyAddress {

	ArrayList<MyAddress> myAddress;
	/**
	 * Null until first set, and kept across helper instances until set again.
	 */
	static MyAddress mshippingAddressCheckout;
	static MyAddress mbillingAddressCheckout;
	public HelperMyAddress() {

	}

	public void requestMyAddress(View rootView, FragmentAddressBook fAddressBook) {
		RequestData.requestGetAddress(rootView, fAddressBook, this, "NO");
	}
	
	public void requestMyAddress(View rootView,FragmentAddressBookCheckout fAddressBook){
		RequestData.requestGetAddress(rootView, fAddressBook, this, "YES");
	}

	public ArrayList<MyAddress> getMyAddress() {
		return myAddress;
	}

	public void setMyAddress(ArrayList<MyAddress> myAddress) {
		this.myAddress = myAddress;
	}
	
	public static void setShippingAddressInCheckout(MyAddress addresscheckout){
		mshippingAddressCheckout = addresscheckout;
	}
	
	public static MyAddress getShippingAddressInCheckout(){
		return mshippingAddressCheckout;
	}
	
	public static void setBillingAddressInCheckout(MyAddress addresscheckout){
		mbillingAddressCheckout = addresscheckout;
	}
	
	public static MyAddress getBillingAddressInCheckout(){
		return mbillingAddressCheckout;
	}

}
