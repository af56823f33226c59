/*
 * Shows a list of addresses and a label for adding a new one. The first view built by an instance
 * makes a new HelperMyAddress and asks it to request the addresses, passing the new root view and
 * this fragment. Views built later by the same instance read the helper's stored list and pass it
 * straight to setDataView. setDataView fills the list newest first, and taps on a row or on the
 * add label go to MyAddressController.
 */
package com.obvofen.fragment.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.customer.MyAddressController;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.helper.HelperMyAddress;
import com.obvofen.model.customer.AddressBookAdapter;
import com.obvofen.model.customer.MyAddress;

import java.util.ArrayList;
import java.util.Collections;

public class FragmentAddressBook extends FragmentAbstract {
    /**
     * Set only by newInstance. An instance built through the plain constructor keeps it null.
     */
    FragmentAddressBook fragmentRef;
    View rootView;
    LayoutInflater inflater;
    boolean check_request;
    /**
     * Holds the addresses between view rebuilds, so a later onCreateView can redraw them without a
     * new request.
     */
    public HelperMyAddress helperMyAddress;

    public static FragmentAddressBook newInstance() {
        FragmentAddressBook addressBook = new FragmentAddressBook();
        addressBook.fragmentRef = addressBook;
        return addressBook;
    }

    /**
     * check_request starts true once per fragment instance, so only the first view creation
     * fetches addresses. A view rebuilt later from the same instance reuses helperMyAddress's data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        check_request = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * Covers the single-argument Html.fromHtml call below, which is deprecated on newer API
     * levels.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(Rconfig.layout("fragment_address_book"), container, false);
        Log.w("FragmentAddressBook: ", "onCreateView");
        if (check_request) {
            helperMyAddress = new HelperMyAddress();
            helperMyAddress.requestMyAddress(rootView, this);
            // The flag is cleared as soon as the request is issued. Any later view of this
            // instance takes the else branch, even if the request has not answered yet.
            check_request = false;
        } else {
            // helperMyAddress is non-null on this path, because the first onCreateView always
            // creates it before clearing check_request.
            ArrayList<MyAddress> myAddresses = helperMyAddress.getMyAddress();
            setDataView(myAddresses);
        }

        TextView lable_address = (TextView) rootView.findViewById(Rconfig.id("lable_address"));
        // Wraps the translated text in <b> tags so the heading renders bold.
        lable_address.setText(Html.fromHtml("<b>" + Config.getText("Address Book") + "</b>"));

        TextView tv_chooseAddress = (TextView) rootView.findViewById(Rconfig.id("tv_chooseAddress"));
        tv_chooseAddress.setText(Config.getText("OR CHOOSE AN ADDRESS FOR EDITING"));

        final TextView addAddress = (TextView) rootView.findViewById(Rconfig.id("addAddress"));
        addAddress.setText(Config.getText("Add an address"));
        addAddress.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The field addAddress is used rather than v, but both are the same view. Pressing
                // shades it gray, and lifting or cancelling restores the border drawable.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        addAddress.setBackgroundColor(Color.parseColor("#CACACA"));
                        break;
                    case MotionEvent.ACTION_UP:
                        // No break: after the controller call, ACTION_UP falls through to restore
                        // the background, the same way a cancelled touch does.
                        MyAddressController.clickAddAddress();
                    case MotionEvent.ACTION_CANCEL:
                        addAddress.setBackgroundResource(Rconfig.drawable("line_border"));
                        break;
                }
                // Returning true consumes the whole gesture, including ACTION_DOWN, which is what
                // lets ACTION_UP and ACTION_CANCEL reach this listener.
                return true;
            }
        });

        return rootView;
    }


    public void setDataView(ArrayList<MyAddress> serverAddresses) {
        // Newest first. A copy is reversed, so the list kept in helperMyAddress stays in server
        // order and a rebuilt view shows the same order.
        final ArrayList<MyAddress> myAddresses = new ArrayList<MyAddress>(serverAddresses);
        Collections.reverse(myAddresses);

        ListView list_address = (ListView) rootView.findViewById(Rconfig.id("lv_listAddress"));
        // The adapter gets the reversed copy, so rows appear in the same order the click listener
        // indexes.
        AddressBookAdapter addressBookAdapter = new AddressBookAdapter(rootView.getContext(), myAddresses);

        list_address.setAdapter(addressBookAdapter);
        list_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the reversed copy. For server order [A, B, C] the list shows
                // [C, B, A], and tapping position 0 passes C.
                MyAddressController.clickChangeAddress(myAddresses.get(position));
            }
        });

    }
}
