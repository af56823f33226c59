/*
 * Shows an order history list. Each view creation asks RequestData for orders using the stored
 * email and password, and setOrderHisView then builds the adapter and list from the orders it is
 * given. If the layout has a detail container, the first order's details are opened in it as a
 * child fragment. Scrolling is handed to an OrderHisController, and an empty or null result
 * replaces the whole content with a message.
 */
package com.obvofen.fragment.customer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.customer.OrderHisController;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.RequestData;
import com.obvofen.helper.Utils;
import com.obvofen.model.customer.OrderHisAdapter;
import com.obvofen.model.customer.OrderHistory;

import java.util.ArrayList;

public class FragmentOrderHis extends FragmentAbstract {
    FragmentOrderHis fragmentRef = this;
    View rootView;

    /**
     * The screen name is set only here; fragmentRef is set by its field as well.
     */
    public static FragmentOrderHis newInstance() {
        FragmentOrderHis orderHis = new FragmentOrderHis();
        orderHis.fragmentRef = orderHis;
        // The screen name is set here, so an instance re-created through the plain constructor
        // does not get it.
        orderHis.setScreenName("Order History Screen");
        return orderHis;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(Rconfig.layout("fragment_order_his"), container, false);

        // rootView is assigned just above because setOrderHisView looks up its views there. The
        // arguments 5 and 0 are passed as they stand.
        RequestData.requestGetOrderHis(rootView, fragmentRef, Utils.getEmailData(), Utils.getPassData(), 5, 0);
        return rootView;
    }

    /**
     * Covers the deprecated LayoutParams.FILL_PARENT used in the empty-list branch.
     */
    @SuppressWarnings("deprecation")
    public void setOrderHisView(ArrayList<OrderHistory> orderHistories) {
        ListView list_order = (ListView) rootView.findViewById(Rconfig.id("list_order"));
        OrderHisAdapter orderHisAdapter = new OrderHisAdapter(rootView.getContext(), orderHistories);
        LayoutInflater inflater = (LayoutInflater) rootView.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View mLoadingView = inflater.inflate(Rconfig.layout("loading_list"), null, false);
        // Adding a footer before setAdapter makes the ListView wrap the adapter in a header/footer
        // adapter, which older API levels require before footers can change. The loading footer is
        // removed right after, and the wrapper stays.
        list_order.addFooterView(mLoadingView);
        list_order.setAdapter(orderHisAdapter);
        list_order.removeFooterView(mLoadingView);

        // Layout with a detail container: show the first order's details
        if (rootView.findViewById(Rconfig.id("container2")) != null) {
            // Guarded so an empty adapter list never reaches get(0).
            if (!orderHisAdapter.getOrderHisList().isEmpty()) {
                Fragment fragment = FragmentOrderHisDetail.newInstance(orderHisAdapter.getOrderHisList().get(0).getOrder_id());
                // Uses the child fragment manager because the detail fragment lives inside this
                // fragment's own layout.
                HelperData.addFragmentSub(fragment, getChildFragmentManager());
            }
        }

        // set controller
        OrderHisController orderHisController = new OrderHisController(list_order, orderHisAdapter, orderHistories);
        // Gets the same child fragment manager, so fragments it opens are nested like the first
        // detail fragment.
        orderHisController.setFragmentManager(getChildFragmentManager());
        orderHisController.onScrollList(this);

        // Runs after the adapter and controller are built. With no orders, all children of
        // rootView are removed, which requires the layout's root to be a LinearLayout.
        if (orderHistories == null || orderHistories.size() == 0) {
            ((LinearLayout) rootView).removeAllViewsInLayout();

            TextView tv_empty = new TextView(rootView.getContext());
            LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv_empty.setGravity(Gravity.CENTER);
            tv_empty.setText(Config.getText("Order history is empty"));
            // The message is set to 24sp and centered in the emptied root.
            tv_empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            ((LinearLayout) rootView).addView(tv_empty, params);
        }
    }
}
