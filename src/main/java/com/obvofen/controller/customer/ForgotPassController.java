/*
 * Turns a view into the send button for the forgot-password form. Pressing greys it and hides the
 * keyboard; releasing posts the request and restores the theme colour.
 */
package com.obvofen.controller.customer;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.obvofen.config.Config;
import com.obvofen.fragment.customer.FragmentForgotPassword;
import com.obvofen.helper.RequestData;
import com.obvofen.helper.Utils;

public class ForgotPassController {

    /**
     * The email string is captured when the listener is installed, so every release sends that
     * same value. Call this again to send a different address.
     */
    public static void clickSend(final FragmentForgotPassword fragmentForgotPassword, final View bt_sent,
                                 final String email) {
        bt_sent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Utils.hideKeyboard(v);
                        GradientDrawable gdDefault = new GradientDrawable();
                        gdDefault.setColor(Color.GRAY);
                        gdDefault.setCornerRadius(15.0f);
                        bt_sent.setBackgroundDrawable(gdDefault);
                        break;
                    // There is no break here, so after the request is issued control falls into
                    // the cancel branch. That branch resets the background on release as well.
                    case MotionEvent.ACTION_UP:
                        RequestData.requestForgotPass(fragmentForgotPassword.getView(), fragmentForgotPassword, email);
                    case MotionEvent.ACTION_CANCEL:
                        GradientDrawable gdDefault2 = new GradientDrawable();
                        gdDefault2.setColor(Config.getColorMain());
                        gdDefault2.setCornerRadius(15.0f);
                        bt_sent.setBackgroundDrawable(gdDefault2);
                        break;
                    default:
                        break;
                }
                // Returning true consumes every touch, so no separate click listener on the button
                // fires.
                return true;
            }
        });
    }

}
