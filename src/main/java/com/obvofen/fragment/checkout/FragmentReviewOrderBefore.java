/*
 * Builds the screen shown before an order is placed. After the layout is inflated and sign-in is
 * found incomplete, a dialog offers checkout as existing customer, new customer or, if enabled,
 * guest, with each choice wired through one MethodController. The billing-address prompt is then
 * handed to an AddressController, and PaymentMethod.refreshPayment is called on every view
 * creation. setDataView needs rootView already inflated, because it takes the dialog's context
 * from it.
 */
package com.obvofen.fragment.checkout;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.checkout.AddressController;
import com.obvofen.controller.checkout.MethodController;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.Utils;
import com.obvofen.model.checkout.PaymentMethod;

/**
 * FragmentReviewOrderBefore creates the view and sets its data before the
 * order is created
 */
public class FragmentReviewOrderBefore extends FragmentAbstract {
    
    View rootView;

    /**
     * The method-choice dialog; MethodController receives it so its actions can act on it.
     */
    ProgressDialog pp;

    public static FragmentReviewOrderBefore newInstance() {
        FragmentReviewOrderBefore fragment = new FragmentReviewOrderBefore();
        
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(
                Rconfig.layout("fragment_review_order_before"), container,
                false);

        // The checkout-method dialog is shown only while sign-in is incomplete; the address prompt
        // below is set up in both cases.
        if (!Utils.isSignInComplete()) {
            setDataView();
        }

        TextView chooseAddress = (TextView) rootView
                .findViewById(Rconfig.id("review_order_choose"));
        chooseAddress.setText(Config.getText("Please add a billing address"));
        // The controller gets the prompt view before indexAction runs, so that the action has the
        // view to work with.
        AddressController addressController = new AddressController();
        addressController.setBChooseAddress(chooseAddress);
        addressController.indexAction();
        
        PaymentMethod.refreshPayment();
        
        return rootView;
    }


    @SuppressWarnings("static-access")
    public void setDataView() {
        // On tablets any dialog held by HelperData is removed first, so it does not stay open
        // under the new one.
        if (MainActivity.isTablet) {

            HelperData.removeDialog();

        }

        // The null title and message, indeterminate true and cancelable false give a dialog that
        // the back key cannot cancel; its content is then replaced by the method layout, and the
        // outside-touch setting keeps taps outside it from closing it.
        pp = ProgressDialog.show(rootView.getContext(), null, null, true,
                false);
        pp.setContentView(Rconfig.layout("layout_item_method"));
        pp.setCanceledOnTouchOutside(false);
        pp.show();

        TextView cancel = (TextView) pp.findViewById(Rconfig
                .id("method_cancel"));
        cancel.setText(Config.getText("Cancel"));
        // The single controller gets each view through its setter before the matching action call,
        // so every action can reach its own view and the dialog.
        MethodController mController = new MethodController();
        mController.setCancel(cancel);
        mController.setDialog(pp);
        mController.cancelAction();

        TextView excustomer = (TextView) pp.findViewById(Rconfig
                .id("method_excustomer"));
        excustomer.setText(Config.getText("Checkout as existing customer"));

        mController.setExCustomer(excustomer);
        mController.exCustomerAction();
        TextView newcustomer = (TextView) pp.findViewById(Rconfig
                .id("method_newcustomer"));
        newcustomer.setText(Config.getText("Checkout as new customer"));
        mController.setNewCustomer(newcustomer);
        mController.newCustomerAction();
        TextView tv_guest = (TextView) pp.findViewById(Rconfig
                .id("method_guest"));
        // The guest option appears only when guest checkout equals 1; any other value hides it.
        if (Config.getGuest_checkout() == 1) {
            tv_guest.setText(Config.getText("Checkout as guest"));
            mController.setTv_guest(tv_guest);
            mController.guestAction();
        } else {
            tv_guest.setVisibility(View.GONE);
        }
    }

}
