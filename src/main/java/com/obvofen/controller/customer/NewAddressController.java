/*
 * Drives the address form. Releasing the save button picks a save path from the fragment's
 * afterControl mode, and each path checks the form against configured required fields. Signed-in
 * paths send the address through RequestData. The new-customer and guest paths instead pop the
 * form and hand the address to a new FragmentReviewOrder, which is shown through an event
 * dispatch. Any failed check shows a non-cancelable one-button alert and leaves the form as it is.
 * The country and state pickers open the same list fragment with different flags.
 */
package com.obvofen.controller.customer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.event.EventFragment;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.checkout.FragmentReviewOrder;
import com.obvofen.fragment.customer.FragmentCountry;
import com.obvofen.fragment.customer.FragmentNewAddress;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.RequestData;
import com.obvofen.helper.Utils;
import com.obvofen.model.customer.MyAddress;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class NewAddressController {

    /**
     * Only the release triggers a save. Down greys the button and hides the keyboard; cancel
     * restores the theme colour without saving.
     */
    public static void clickSaveAddress(final View view, final FragmentNewAddress fragmentNewAddress,
                                        final Button bt_save) {
        bt_save.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Utils.hideKeyboard(v);
                        GradientDrawable gdDefault = new GradientDrawable();
                        gdDefault.setColor(Color.GRAY);
                        gdDefault.setCornerRadius(15.0f);
                        bt_save.setBackgroundDrawable(gdDefault);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        GradientDrawable gdDefault2 = new GradientDrawable();
                        gdDefault2.setColor(Config.getColorMain());
                        gdDefault2.setCornerRadius(15.0f);
                        bt_save.setBackgroundDrawable(gdDefault2);
                        break;
                    // afterControl selects the flow: 0 is a plain save with checkout false, 1 is a
                    // new customer with password, and 2 is a guest. Mode 3 is checkout: it saves
                    // through the request when Utils reports sign-in complete, otherwise it takes
                    // the guest flow. Any other value saves nothing but still resets the
                    // background.
                    case MotionEvent.ACTION_UP:
                        if (fragmentNewAddress.afterControl == 0) {
                            saveAddress(view, fragmentNewAddress, false);
                        } else if (fragmentNewAddress.afterControl == 2) {
                            saveAddressAsGuest(view, fragmentNewAddress);
                        } else if (fragmentNewAddress.afterControl == 1) {
                            saveAddressNewCustomer(view, fragmentNewAddress);
                        } else if (fragmentNewAddress.afterControl == 3) {
                            if (Utils.isSignInComplete()) {
                                saveAddressCheckOut(view, fragmentNewAddress, true);
                            } else {
                                saveAddressAsGuest(view, fragmentNewAddress);
                            }
                        }
                        // The background is restored after whichever path ran, whether it sent a
                        // request, built the review screen or only showed an alert.
                        GradientDrawable gdDefault3 = new GradientDrawable();
                        gdDefault3.setColor(Config.getColorMain());
                        gdDefault3.setCornerRadius(15.0f);
                        bt_save.setBackgroundDrawable(gdDefault3);
                        break;
                    default:
                        break;
                }
                // Consuming every touch keeps a click listener from also firing on the button.
                return true;
            }
        });
    }


    /**
     * Checks the customer-address rules. When they pass, asks RequestData to save with the given
     * checkout flag and the fragment's setAddressFor; otherwise shows the required-fields alert.
     * Mode 0 calls it with false.
     */
    protected static void saveAddress(final View view, final FragmentNewAddress fragmentNewAddress, boolean isCheckout) {
        if (isCompleteRequired(fragmentNewAddress)) {
            RequestData.requestSaveAddress(view, fragmentNewAddress, isCheckout, fragmentNewAddress.setAddressFor);
        } else {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(fragmentNewAddress.getActivity());
            alertbox.setMessage(Config.getText("Please select all (*) fields"));
            alertbox.setCancelable(false);
            // The OK handler does nothing; the button closes the dialog and the form keeps its
            // entries.
            alertbox.setPositiveButton(Config.getText("OK").toUpperCase(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            alertbox.show();
        }
    }

    /**
     * Same as saveAddress but validated against the hide-address rule set. Mode 3 calls it with
     * true when the user is signed in.
     */
    protected static void saveAddressCheckOut(final View view, final FragmentNewAddress fragmentNewAddress, boolean isCheckout) {
        if (isCompleteRequiredCheckout(fragmentNewAddress)) {
            RequestData.requestSaveAddress(view, fragmentNewAddress, isCheckout, fragmentNewAddress.setAddressFor);
        } else {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(fragmentNewAddress.getActivity());
            alertbox.setMessage(Config.getText("Please select all (*) fields"));
            alertbox.setCancelable(false);
            alertbox.setPositiveButton(Config.getText("OK").toUpperCase(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            alertbox.show();
        }
    }

    /**
     * Returns true only when name and email are non-empty and no field whose configured rule reads
     * "req" (in any letter case) is empty. For example, a street rule of "REQ" with an empty
     * street returns false. Every getter is used with equals, so none may return null.
     */
    private static boolean isCompleteRequired(FragmentNewAddress fragmentNewAddress) {
        MyAddress myAddress = fragmentNewAddress.getMyAddress();
        // Name and email are required whatever the configuration says; an empty one returns false
        // before any rule is read.
        if (!myAddress.getName().equals("") && !myAddress.getEmail().equals("")) {
            if ((Config.getConfigCustomerAddress().getStreet().toLowerCase().equals("req") && myAddress.getStreet()
                    .equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddress().getCity().toLowerCase().equals("req") && myAddress.getCity()
                    .equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddress().getZipcode().toLowerCase().equals("req") && myAddress
                    .getZipCode().equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddress().getCountry().toLowerCase().equals("req") && myAddress
                    .getCountryName().equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddress().getTelephone().toLowerCase().equals("req") && myAddress
                    .getPhone().equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddress().getFax().toLowerCase().equals("req") && myAddress.getFax()
                    .equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddress().getCompany().toLowerCase().equals("req") && myAddress
                    .getCompany().equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddress().getPrefix_show().toLowerCase().equals("req") && myAddress
                    .getPrefix().equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddress().getSuffix_show().toLowerCase().equals("req") && myAddress
                    .getSuffix().equals(""))) {
                return false;
            } else if (fragmentNewAddress.afterControl == 1 || fragmentNewAddress.afterControl == 2) {
                if ((Config.getConfigCustomerAddress().getGender_show().toLowerCase().equals("req") && myAddress
                        .getGender().equals(""))) {
                    return false;
                } else if ((Config.getConfigCustomerAddress().getTaxvat_show().toLowerCase().equals("req") && myAddress
                        .getTaxvat().equals(""))) {
                    return false;
                } else if ((Config.getConfigCustomerAddress().getDob_show().toLowerCase().equals("req") && myAddress
                        .getDay().equals(""))) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Same rule walk as isCompleteRequired but reading getConfigCustomerAddressHideAddress. This
     * set is used by the checkout, guest and new-customer paths. Gender, taxvat and dob again
     * apply only in modes 1 and 2.
     */
    private static boolean isCompleteRequiredCheckout(FragmentNewAddress fragmentNewAddress) {
        MyAddress myAddress = fragmentNewAddress.getMyAddress();
        if (!myAddress.getName().equals("") && !myAddress.getEmail().equals("")) {
            if ((Config.getConfigCustomerAddressHideAddress().getStreet().toLowerCase().equals("req") && myAddress
                    .getStreet().equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddressHideAddress().getCity().toLowerCase().equals("req") && myAddress
                    .getCity().equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddressHideAddress().getZipcode().toLowerCase().equals("req") && myAddress
                    .getZipCode().equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddressHideAddress().getCountry().toLowerCase().equals("req") && myAddress
                    .getCountryName().equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddressHideAddress().getTelephone().toLowerCase().equals("req") && myAddress
                    .getPhone().equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddressHideAddress().getFax().toLowerCase().equals("req") && myAddress
                    .getFax().equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddressHideAddress().getCompany().toLowerCase().equals("req") && myAddress
                    .getCompany().equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddressHideAddress().getPrefix_show().toLowerCase().equals("req") && myAddress
                    .getPrefix().equals(""))) {
                return false;
            } else if ((Config.getConfigCustomerAddressHideAddress().getSuffix_show().toLowerCase().equals("req") && myAddress
                    .getSuffix().equals(""))) {
                return false;
            } else if (fragmentNewAddress.afterControl == 1 || fragmentNewAddress.afterControl == 2) {
                if ((Config.getConfigCustomerAddressHideAddress().getGender_show().toLowerCase().equals("req") && myAddress
                        .getGender().equals(""))) {
                    return false;
                } else if ((Config.getConfigCustomerAddressHideAddress().getTaxvat_show().toLowerCase().equals("req") && myAddress
                        .getTaxvat().equals(""))) {
                    return false;
                } else if ((Config.getConfigCustomerAddressHideAddress().getDob_show().toLowerCase().equals("req") && myAddress
                        .getDay().equals(""))) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Guest path. After the checkout rules pass, the email must match Android's EMAIL_ADDRESS
     * pattern. Then the form is popped and a new FragmentReviewOrder receives the address and the
     * fragment's setAddressFor. No save request is sent here.
     */
    @SuppressLint("NewApi")
    protected static void saveAddressAsGuest(final View view, final FragmentNewAddress fragmentNewAddress) {
        if (isCompleteRequiredCheckout(fragmentNewAddress)) {
            if (android.util.Patterns.EMAIL_ADDRESS.matcher(fragmentNewAddress.getMyAddress().getEmail()).matches()) {
                Log.e("TARJAKFJAKFJAKFJAK", "msg" + fragmentNewAddress.getMyAddress().toString());
                HelperData.popBackStack();
                FragmentReviewOrder fragmentReviewOrder = new FragmentReviewOrder();
                fragmentReviewOrder.setMyAddress(fragmentNewAddress.getMyAddress(),
                        fragmentNewAddress.setAddressFor);
                EventFragment eventFragment = new EventFragment();
                DispatchView dispatchView = new DispatchView();
                eventFragment.setFragment(fragmentReviewOrder);
                dispatchView.setContext(fragmentReviewOrder.getActivity());
                // The review fragment travels inside an EventFragment dispatched under this action
                // string. The popup then shows whatever fragment the event holds after dispatch,
                // not the local variable.
                dispatchView.dispatchEvent("com.obvofen.fragmentReviewOrder", eventFragment);
                HelperData.showPopup(eventFragment.getFragment());
            } else {
                AlertDialog.Builder alertbox = new AlertDialog.Builder(fragmentNewAddress.getActivity());
                // The rejected email is placed inside the alert text so the user sees what was
                // typed.
                alertbox.setMessage(Config.getText("Invalid email address '" + fragmentNewAddress.getMyAddress().getEmail() + "'."));
                alertbox.setCancelable(false);
                alertbox.setPositiveButton(Config.getText("OK").toUpperCase(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                alertbox.show();
            }
        } else {
            // Reached when a required field is empty; the email pattern is not checked in that
            // case.
            AlertDialog.Builder alertbox = new AlertDialog.Builder(fragmentNewAddress.getActivity());
            alertbox.setMessage(Config.getText("Please select all (*) fields"));
            alertbox.setCancelable(false);
            alertbox.setPositiveButton(Config.getText("OK").toUpperCase(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            alertbox.show();
        }
    }

    /**
     * New-customer path. The checks run in order: checkout rules with non-empty password and
     * confirmation, then email pattern, then equal passwords, and only the first failure is
     * reported. On success it builds the review screen with the password and email and shows it
     * the same way as the guest path.
     */
    protected static void saveAddressNewCustomer(final View view, final FragmentNewAddress fragmentNewAddress) {
        if (isCompleteRequiredCheckout(fragmentNewAddress) && !fragmentNewAddress.getPass().equals("")
                && !fragmentNewAddress.getConfirm_pass().equals("")) {
            if (android.util.Patterns.EMAIL_ADDRESS.matcher(fragmentNewAddress.getMyAddress().getEmail()).matches()) {
                if (fragmentNewAddress.getPass().equals(fragmentNewAddress.getConfirm_pass())) {
                    HelperData.popBackStack();
                    FragmentReviewOrder fragmentReviewOrder = new FragmentReviewOrder();
                    // The address target is fixed at 0 here, unlike the other paths, which pass
                    // the fragment's setAddressFor.
                    fragmentReviewOrder.setMyAddress(fragmentNewAddress.getMyAddress(), 0);
                    fragmentReviewOrder.setCustomerPass(fragmentNewAddress.getPass());
                    fragmentReviewOrder.setCustomerEmail(fragmentNewAddress.getMyAddress()
                            .getEmail());
                    EventFragment eventFragment = new EventFragment();
                    DispatchView dispatchView = new DispatchView();
                    eventFragment.setFragment(fragmentReviewOrder);
                    dispatchView.setContext(fragmentReviewOrder.getActivity());
                    dispatchView.dispatchEvent("com.obvofen.fragmentReviewOrder", eventFragment);
                    HelperData.showPopup(eventFragment.getFragment());
                } else {
                    // Reached when both password boxes are filled but differ, e.g. "abc" and
                    // "abd".
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(fragmentNewAddress.getActivity());
                    alertbox.setMessage(Config.getText("Password and Confirm password don't match."));
                    alertbox.setCancelable(false);
                    alertbox.setPositiveButton(Config.getText("OK").toUpperCase(), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    alertbox.show();
                }
            } else {
                AlertDialog.Builder alertbox = new AlertDialog.Builder(fragmentNewAddress.getActivity());
                alertbox.setMessage(Config.getText("Invalid email address '" + fragmentNewAddress.getMyAddress().getEmail() + "'."));
                alertbox.setCancelable(false);
                alertbox.setPositiveButton(Config.getText("OK").toUpperCase(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                alertbox.show();

            }
        } else {
            // Also reached when either password box is empty. For example, password "abc" with an
            // empty confirmation reports missing fields, not a mismatch.
            AlertDialog.Builder alertbox = new AlertDialog.Builder(fragmentNewAddress.getActivity());
            alertbox.setMessage(Config.getText("Please select all (*) fields"));
            alertbox.setCancelable(false);
            alertbox.setPositiveButton(Config.getText("OK").toUpperCase(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            alertbox.show();
        }

    }

    /**
     * Each tap hides the keyboard and opens FragmentCountry with the country list and true. The
     * state picker passes false. The list is the one captured when the listener was installed.
     */
    public static void chooseCountry(final TextView tv_country, final ArrayList<String> countries,
                                     final FragmentNewAddress fragmentNewAddress) {
        tv_country.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(v);
                Fragment fragment = FragmentCountry.newInstance(countries, true, fragmentNewAddress);
                HelperData.showPopup(fragment);
            }
        });
    }

    /**
     * Same picker as chooseCountry, given the state list and false.
     */
    public static void chooseState(final TextView tv_state, final ArrayList<String> states,
                                   final FragmentNewAddress fragmentNewAddress) {
        tv_state.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(v);
                Fragment fragment = FragmentCountry.newInstance(states, false, fragmentNewAddress);
                HelperData.showPopup(fragment);
            }
        });
    }

}
