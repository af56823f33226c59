/*
 * Lists the shipping methods supplied through setShippingMethodList and saves the one the user
 * taps. The list and the review fragment must be set before the view is created, because
 * onCreateView hands shippingList straight to the adapter. A tap on a new row marks its checkbox,
 * clears the other visible rows, sends a save request through RequestData and stores the method's
 * code, title and fee in ShippingMethod's static setters.
 */
package com.obvofen.fragment.checkout;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.helper.RequestData;
import com.obvofen.model.checkout.ShippingMethod;
import com.obvofen.model.checkout.ShippingMethodAdapter;

import java.util.ArrayList;

/**
 * FragmentShippingMethod creates the view that shows the list of shipping
 * methods
 */
public class FragmentShippingMethod extends FragmentAbstract {

    /**
     * Index of the last selected row, where -1 means none yet; tapping the same row again does
     * nothing.
     */
    int pos = -1;

    View rootView;

    LinearLayout child;

    ArrayList<ShippingMethod> shippingList;

    FragmentReviewOrder frevieworder;

    /**
     * Holds this fragment so the anonymous click listener can pass it on, since this inside the
     * listener means the listener itself.
     */
    FragmentShippingMethod fshipping;

    public void setFragmentReviewOrder(FragmentReviewOrder frevieworder) {
        this.frevieworder = frevieworder;
    }

    public void setShippingMethodList(ArrayList<ShippingMethod> shippingList) {
        this.shippingList = shippingList;
        this.fshipping = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(
                Rconfig.layout("fragment_shipping_method"), container,
                false);

        child = (LinearLayout) rootView.findViewById(Rconfig
                .id("ll_shipping_method"));
        TextView label = (TextView) rootView.findViewById(Rconfig
                .id("label_shipping"));
        label.setText(Config.getText("Select a shipping method"));

        final ListView listview = (ListView) rootView.findViewById(Rconfig
                .id("list_shipping"));
        ShippingMethodAdapter shippingAdapter = new ShippingMethodAdapter(
                rootView.getContext(), shippingList, listview);
        listview.setAdapter(shippingAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (pos != position) {
                    pos = position;
                    CheckBox check = (CheckBox) view.findViewById(Rconfig
                            .id("shipping_checkbox"));
                    // The tapped row's checkbox gets the accept drawable as its background, and
                    // the loop below makes the others transparent.
                    check.setBackgroundResource(Rconfig
                            .drawable("ic_action_accept"));
                    // child views are indexed from the first visible row
                    int first = listview.getFirstVisiblePosition();
                    // Only on-screen rows are reset. For example, with the first visible position
                    // at 3 and position 5 tapped, child 2 is skipped and the rest are cleared.
                    for (int i = 0; i < listview.getChildCount(); i++) {
                        if (i + first == position) {
                            continue;
                        }
                        // Each row's root view is cast to RelativeLayout, so the adapter's row
                        // layout must have one at its root.
                        RelativeLayout rl = (RelativeLayout) listview
                                .getChildAt(i);
                        CheckBox _check = (CheckBox) rl.findViewById(Rconfig
                                .id("shipping_checkbox"));
                        _check.setBackgroundColor(Color.TRANSPARENT);
                    }

                    String code = shippingList.get(position).getS_method_code();
                    // The id is turned into a String by concatenation for the request.
                    String s_id = shippingList.get(position).getS_method_id()
                            + "";
                    // The request gets this fragment and the review fragment, and it is sent
                    // before the static selection values below are updated.
                    RequestData.requestSaveShippingMethod(rootView, s_id, code,
                            fshipping, frevieworder);

                    // These static setters keep the choice outside this fragment, with the fee
                    // stored as the shipping price.
                    ShippingMethod.setCode(code);
                    ShippingMethod.setTitle(shippingList.get(position)
                            .getS_method_title());
                    ShippingMethod.setPlaceShippingPrice(shippingList.get(
                            position).getS_method_fee());
                }
            }
        });
        return rootView;
    }
}
