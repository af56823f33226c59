/*
 * Validates and submits the profile form. Releasing the save button runs saveNewProfile, which
 * first checks name, email and configured required fields. It then reads the three password boxes:
 * all filled with new equal to confirm sends a change with "1", and all empty sends "0". Any other
 * combination shows an alert and sends nothing.
 */
package com.obvofen.controller.customer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.obvofen.config.Config;
import com.obvofen.fragment.customer.FragmentProfile;
import com.obvofen.helper.RequestData;
import com.obvofen.helper.Utils;

public class NewProfileController {

    /**
     * Down greys the button and hides the keyboard, cancel restores it, and release saves and then
     * restores it. Returning true consumes every touch.
     */
    public static void clickSave(final FragmentProfile fragmentProfile, final Button bt_save) {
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
                    case MotionEvent.ACTION_UP:
                        saveNewProfile(fragmentProfile);
                        GradientDrawable gdDefault3 = new GradientDrawable();
                        gdDefault3.setColor(Config.getColorMain());
                        gdDefault3.setCornerRadius(15.0f);
                        bt_save.setBackgroundDrawable(gdDefault3);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * A password box counts as filled when it is non-null and non-empty; the required-fields check
     * runs first. All three boxes filled means new and confirm must be equal.
     */
    protected static void saveNewProfile(FragmentProfile fragmentProfile) {
        if (isCompleteRequired(fragmentProfile)) {
            if ((fragmentProfile.getConfirm_pass() != null && !fragmentProfile.getConfirm_pass().equals("")) &&
                    (fragmentProfile.getNew_pass() != null && !fragmentProfile.getNew_pass().equals(""))
                    &&(fragmentProfile.getCurrent_pass() != null && !fragmentProfile.getCurrent_pass().equals(""))) {
                if (fragmentProfile.getNew_pass().equals(fragmentProfile.getConfirm_pass())) {
                    RequestData.requestChangeProfile(fragmentProfile.getView(), fragmentProfile,"1");
                } else {
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(
                            fragmentProfile.getActivity());
                    alertbox.setMessage(Config.getText("New password and Confirm password don't match."));
                    alertbox.setCancelable(false);
                    alertbox.setPositiveButton(Config.getText("OK").toUpperCase(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    alertbox.show();
                }
            } else if ((fragmentProfile.getConfirm_pass() != null && !fragmentProfile.getConfirm_pass().equals("")) ||
                    (fragmentProfile.getNew_pass() != null && !fragmentProfile.getNew_pass().equals(""))||
                    (fragmentProfile.getCurrent_pass() != null && !fragmentProfile.getCurrent_pass().equals(""))) {
                // When the new box is filled, the mismatch text is shown for any partial fill.
                // That includes new and confirm both "x" with current empty. When the new box is
                // empty, the alert asks for it instead.
                if((fragmentProfile.getNew_pass() != null && !fragmentProfile.getNew_pass().equals(""))){
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(
                            fragmentProfile.getActivity());
                    alertbox.setMessage(Config.getText("New password and Confirm password don't match."));
                    alertbox.setCancelable(false);
                    alertbox.setPositiveButton(Config.getText("OK").toUpperCase(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    alertbox.show();
                }else{
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(
                            fragmentProfile.getActivity());
                    alertbox.setMessage(Config.getText("New password field cannot be empty."));
                    alertbox.setCancelable(false);
                    alertbox.setPositiveButton(Config.getText("OK"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    alertbox.show();
                }
            } else {
                // All three password boxes are empty, so only profile data is sent, flagged "0".
                RequestData.requestChangeProfile(fragmentProfile.getView(), fragmentProfile,"0");
            }
        } else {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(
                    fragmentProfile.getActivity());
            alertbox.setMessage(Config.getText("Please select all (*) fields"));
            alertbox.setCancelable(false);
            alertbox.setPositiveButton(Config.getText("OK"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            alertbox.show();
        }

    }


    /**
     * Name and email must be non-empty. After that, prefix, suffix, gender, taxvat and dob (judged
     * by getDay) fail when their customer-address rule reads "req" in any case and the profile
     * value is empty. Unlike the address check, gender, taxvat and dob always apply here. Getters
     * are used with equals, so none may return null.
     */
    private static boolean isCompleteRequired(FragmentProfile fragmentProfile) {
        if (!fragmentProfile.getFull_name().equals("") && !fragmentProfile.getEmail().equals("")) {
            if ((Config.getConfigCustomerAddress().getPrefix_show().toLowerCase().equals("req") && fragmentProfile.getPrefix()
                    .equals(""))) {
                return false;

            } else if ((Config.getConfigCustomerAddress().getSuffix_show().toLowerCase().equals("req") && fragmentProfile.getSuffix()
                    .equals(""))) {
                return false;

            } else if ((Config.getConfigCustomerAddress().getGender_show().toLowerCase().equals("req") && fragmentProfile.getGender()
                    .equals(""))) {
                return false;

            } else if ((Config.getConfigCustomerAddress().getTaxvat_show().toLowerCase().equals("req") && fragmentProfile.getTaxvat()
                    .equals(""))) {
                return false;

            } else if ((Config.getConfigCustomerAddress().getDob_show().toLowerCase().equals("req") && fragmentProfile
                    .getDay().equals(""))) {
                return false;

            } else {
                return true;
            }
        } else {
            return false;

        }
    }
}
