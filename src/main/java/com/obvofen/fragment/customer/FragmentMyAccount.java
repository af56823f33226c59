/*
 * Builds an account menu with four rows: profile, address book, order history and sign out, each
 * labelled through Config.getText. After the labels are set, an event named
 * "com.obvofen.fragmemtMyAccount.onCreateView" is dispatched with this fragment, so its handlers
 * can reach the view through getRootView. Each row shades gray while pressed, and on release calls
 * its MyAccountController action and restores its border drawable.
 */
package com.obvofen.fragment.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.customer.MyAccountController;
import com.obvofen.event.EventFragment;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.FragmentAbstract;

public class FragmentMyAccount extends FragmentAbstract {
    FragmentMyAccount fragmentRef = this;
    /**
     * Null until onCreateView runs. After that it is the most recently inflated view.
     */
    View rootView;

    /**
     * fragmentRef is set here and by its field, so an instance the system re-creates through the
     * plain constructor dispatches an event carrying itself too.
     */
    public static FragmentMyAccount newInstance() {
        FragmentMyAccount myAccount = new FragmentMyAccount();
        myAccount.fragmentRef = myAccount;
        return myAccount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(Rconfig.layout("fragment_my_account"), container, false);

        // Stored before the event is dispatched below, so a handler that calls getRootView gets
        // this view rather than null or an older one.
        this.rootView = rootView;

        TextView lable_myAccount = (TextView) rootView.findViewById(Rconfig.id("lable_myAccount"));
        lable_myAccount.setText(Config.getText("My Account"));

        TextView lb_profile = (TextView) rootView.findViewById(Rconfig.id("lb_profile"));
        lb_profile.setText(Config.getText("Profile"));

        TextView lb_addressBook = (TextView) rootView.findViewById(Rconfig.id("lb_addressBook"));
        lb_addressBook.setText(Config.getText("Address Book"));

        TextView lb_orderHistory = (TextView) rootView.findViewById(Rconfig.id("lb_orderHistory"));
        lb_orderHistory.setText(Config.getText("Order History"));

        TextView lb_logout = (TextView) rootView.findViewById(Rconfig.id("lb_logout"));
        lb_logout.setText(Config.getText("Sign Out"));

        // The event is dispatched with the hosting activity as context.
        DispatchView dispatch = new DispatchView();
        dispatch.setContext(getActivity());

        EventFragment eventFragment = new EventFragment();
        eventFragment.setFragment(fragmentRef);

        // Dispatched after the labels are set but before the touch listeners are attached. A
        // handler that changes labels sees the translated text, but it runs before the row
        // listeners are attached.
        dispatch.dispatchEvent("com.obvofen.fragmemtMyAccount.onCreateView", eventFragment);

        lb_logout.setText(Config.getText("Sign Out"));

        RelativeLayout rl_profile = (RelativeLayout) rootView.findViewById(Rconfig.id("rl_profile"));
        rl_profile.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the whole gesture. That lets ACTION_UP reach this
                // listener, and it also keeps any click listener on the row from firing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundColor(Color.GRAY);
                        break;
                    // No break: ACTION_UP runs the controller action and then falls through to
                    // restore the border, as a cancel does.
                    case MotionEvent.ACTION_UP:
                        MyAccountController.clickProfile();
                    case MotionEvent.ACTION_CANCEL:
                        v.setBackgroundResource(Rconfig.drawable("top_line_border"));
                        break;
                }

                return true;
            }
        });

        RelativeLayout rl_addressBook = (RelativeLayout) rootView.findViewById(Rconfig.id("rl_addressBook"));
        rl_addressBook.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundColor(Color.GRAY);
                        break;
                    case MotionEvent.ACTION_UP:
                        MyAccountController.clickAddressBook();
                    case MotionEvent.ACTION_CANCEL:
                        v.setBackgroundResource(Rconfig.drawable("top_line_border"));
                        break;
                }
                return true;
            }
        });

        RelativeLayout rl_orderHistory = (RelativeLayout) rootView.findViewById(Rconfig.id("rl_orderHistory"));
        rl_orderHistory.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundColor(Color.GRAY);
                        break;
                    case MotionEvent.ACTION_UP:
                        MyAccountController.clickOrderHis();
                    case MotionEvent.ACTION_CANCEL:
                        v.setBackgroundResource(Rconfig.drawable("top_line_border"));
                        break;
                }
                return true;
            }
        });

        RelativeLayout rl_logout = (RelativeLayout) rootView.findViewById(Rconfig.id("rl_logout"));
        rl_logout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundColor(Color.GRAY);
                        break;
                    case MotionEvent.ACTION_UP:
                        MyAccountController.clickLogout();
                    case MotionEvent.ACTION_CANCEL:
                        // This last row restores line_border, where the other three rows use
                        // top_line_border.
                        v.setBackgroundResource(Rconfig.drawable("line_border"));
                        break;
                }
                return true;
            }
        });

        return rootView;
    }

    /**
     * Returns the view from the latest onCreateView, or null before the first one.
     */
    public View getRootView() {
        return rootView;
    }

}
