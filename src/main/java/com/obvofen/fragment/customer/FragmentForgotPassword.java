/*
 * Shows an email field and a send button on a rounded background tinted with the app's main color.
 * On every text change that leaves the field non-empty, the current text, the button and this
 * fragment are handed to ForgotPassController.clickSend. What the button does when pressed is left
 * to that controller.
 */
package com.obvofen.fragment.customer;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.customer.ForgotPassController;
import com.obvofen.fragment.FragmentAbstract;

public class FragmentForgotPassword extends FragmentAbstract {
    /**
     * Latest text of the email field. It stays "" until the user types.
     */
    String email = "";
    Button bt_send;
    FragmentForgotPassword fragmentRef = this;

    /**
     * fragmentRef is set here and by its field, so an instance the system re-creates through the
     * plain constructor passes itself to ForgotPassController too.
     */
    public static FragmentForgotPassword newInstance() {
        FragmentForgotPassword fragment = new FragmentForgotPassword();
        fragment.fragmentRef = fragment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(Rconfig.layout("fragment_forgot_pass"), container, false);
        TextView lable_email = (TextView) rootView.findViewById(Rconfig.id("lable_email"));
        lable_email.setTextColor(Color.GRAY);
        // The label is translated first and then upper-cased, with a colon appended.
        lable_email.setText(Config.getText("ENTER YOUR EMAIL").toUpperCase() + ":");

        bt_send = (Button) rootView.findViewById(Rconfig.id("bt_send"));
        bt_send.setText(Config.getText("Send"));
        bt_send.setTextColor(Color.WHITE);

        // A rounded rectangle filled with the main color replaces the button's default background.
        // The radius is 15 pixels.
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setColor(Config.getColorMain());
        gdDefault.setCornerRadius(15.0F);
        bt_send.setBackgroundDrawable(gdDefault);

        final EditText et_email = (EditText) rootView.findViewById(Rconfig.id("et_email"));
        et_email.setHint(Config.getText("Email"));

        et_email.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than using s, but both hold the same text here.
                email = et_email.getText().toString();
                // Typing "ab" calls clickSend twice, first with "a" and then with "ab". Deleting
                // the last character leaves "", so no call is made for an empty address.
                if (!email.equals("")) {
                    ForgotPassController.clickSend(fragmentRef, bt_send, email);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return rootView;

    }

}
