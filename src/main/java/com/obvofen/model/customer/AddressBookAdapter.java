package com.obvofen.model.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvofen.config.Rconfig;

import java.util.ArrayList;

/**
 * Rows of an address book, in the order of the list given. In the account book a row opens the
 * address for editing, which its arrow shows; in the checkout book (isOrder) a row is chosen as it
 * is, so there is no arrow.
 */
public class AddressBookAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList<MyAddress> myAddresses;
	boolean isOrder = false;

	public AddressBookAdapter(Context context, ArrayList<MyAddress> myAddresses) {
		this.inflater = LayoutInflater.from(context);
		this.myAddresses = myAddresses;
	}

	public void isOrder(boolean isOrder) {
		this.isOrder = isOrder;
	}

	@Override
	public int getCount() {
		return myAddresses.size();
	}

	@Override
	public Object getItem(int position) {
		return myAddresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(Rconfig.layout("item_address_book"), parent, false);
		MyAddress address = myAddresses.get(position);
		((TextView) view.findViewById(Rconfig.id("address_name"))).setText(address.getName());
		((TextView) view.findViewById(Rconfig.id("address_street"))).setText(address.getStreet());
		// Same city line as the review order: the state is left out when there is none.
		String state = address.getStateName() == null ? "" : address.getStateName() + ", ";
		((TextView) view.findViewById(Rconfig.id("address_city"))).setText(address.getCity() + ", " + state
				+ address.getZipCode());
		((TextView) view.findViewById(Rconfig.id("address_country"))).setText(address.getCountryName());
		((TextView) view.findViewById(Rconfig.id("address_phone"))).setText(address.getPhone());
		((TextView) view.findViewById(Rconfig.id("address_email"))).setText(address.getEmail());
		view.findViewById(Rconfig.id("address_edit")).setVisibility(isOrder ? View.GONE : View.VISIBLE);
		return view;
	}
}
