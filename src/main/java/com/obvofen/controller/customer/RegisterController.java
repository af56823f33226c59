/*
 * Drives the registration button and checks the form before it is submitted. Pressing the button
 * hides the keyboard and turns it gray. Releasing it runs the checks and restores the theme color,
 * and a cancelled touch only restores the color. The checks run in a fixed order: required fields,
 * email format, then password match. The first one that fails shows a non-cancelable alert whose
 * OK button only dismisses it. Only a form that passes all three is handed to
 * RequestData.requestRegister.
 */
package com.obvofen.controller.customer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.obvofen.config.Config;
import com.obvofen.fragment.customer.FragmentRegister;
import com.obvofen.helper.RequestData;
import com.obvofen.helper.Utils;

public class RegisterController {

	public static void clickRegister(final FragmentRegister fragmentRegister,
			final Button bt_register) {

		bt_register.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch event, so this listener keeps receiving the
				// UP or CANCEL that follows a DOWN.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Utils.hideKeyboard(v);
					// Pressed look: a gray fill with 15-pixel rounded corners.
					GradientDrawable gd1 = new GradientDrawable();
					gd1.setColor(Color.GRAY);
					gd1.setCornerRadius(15);
					bt_register.setBackgroundDrawable(gd1);
					break;
				case MotionEvent.ACTION_UP:
					registerAccount(fragmentRegister);
					// falls through to restore the default background
				case MotionEvent.ACTION_CANCEL:
					// This is the normal look, filled with the color from Config.getColorMain.
					GradientDrawable gd2 = new GradientDrawable();
					gd2.setColor(Config.getColorMain());
					gd2.setCornerRadius(15);
					bt_register.setBackgroundDrawable(gd2);
					break;
				}
				return true;
			}
		});

	}

	@SuppressLint("NewApi")
	protected static void registerAccount(FragmentRegister fragmentRegister) {
		if (isCompleteRequired(fragmentRegister)) {

			if (Patterns.EMAIL_ADDRESS.matcher(
					fragmentRegister.getEmail()).matches()) {

				// The comparison is exact and case-sensitive. For example, "Abc1" and "abc1" count
				// as a mismatch.
				if (fragmentRegister.getPass().equals(
						fragmentRegister.getConfirm_pass())) {

					RequestData.requestRegister(fragmentRegister.getView(),
							fragmentRegister);

				} else {
					AlertDialog.Builder alertbox = new AlertDialog.Builder(
							fragmentRegister.getActivity());

					alertbox.setMessage(Config
							.getText("Password and Confirm password don't match."));
					// A non-cancelable alert cannot be closed with the back key or an outside tap,
					// only with OK.
					alertbox.setCancelable(false);
					alertbox.setPositiveButton(
							Config.getText("OK").toUpperCase(),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int id) {
								}
							});

					alertbox.show();
				}
			} else {

				AlertDialog.Builder alertbox = new AlertDialog.Builder(
						fragmentRegister.getActivity());

				// The message echoes the rejected email in quotes so the user can see what was
				// typed.
				alertbox.setMessage(Config.getText("Invalid email address")
						+ " '" + fragmentRegister.getEmail() + "'.");
				alertbox.setCancelable(false);
				alertbox.setPositiveButton(
						Config.getText("OK").toUpperCase(),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
							}
						});

				alertbox.show();
			}

		} else {

			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					fragmentRegister.getActivity());

			alertbox.setMessage(Config.getText("Please select all (*) fields"));
			alertbox.setCancelable(false);
			alertbox.setPositiveButton(
					Config.getText("OK").toUpperCase(),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
						}
					});

			alertbox.show();

		}

	}

	/**
	 * Returns false if full name, email, password or confirmation is null or empty. Otherwise it
	 * checks each optional field that the store's address config marks "req". The else-if chain
	 * stops at the first missing required field, which gives the same result as checking them all.
	 */
	private static boolean isCompleteRequired(FragmentRegister fragmentRegister) {

		boolean bl = true;
		if (fragmentRegister.getFull_name() == null
				|| fragmentRegister.getEmail() == null
				|| fragmentRegister.getPass() == null
				|| fragmentRegister.getConfirm_pass() == null
				|| fragmentRegister.getFull_name().equals("")
				|| fragmentRegister.getEmail().equals("")
				|| fragmentRegister.getPass().equals("")
				|| fragmentRegister.getConfirm_pass().equals("")) {
			bl = false;

		} else {

			// The config value is lowercased first. For example, "REQ" with an empty prefix makes
			// the form incomplete.
			if (Config.getConfigCustomerAddress().getPrefix_show().toLowerCase()
					.equals("req") && fragmentRegister.getPrefix().equals("")) {
				bl = false;
			}

			else if (Config.getConfigCustomerAddress().getSuffix_show().toLowerCase()
					.equals("req") && fragmentRegister.getSuffix().equals("")) {
				bl = false;
			}

			else if (Config.getConfigCustomerAddress().getGender_show().toLowerCase()
					.equals("req") && fragmentRegister.getGender().equals("")) {
				bl = false;
			}

			else if (Config.getConfigCustomerAddress().getTaxvat_show().toLowerCase()
					.equals("req") && fragmentRegister.getTaxvat().equals("")) {
				bl = false;
			}

			else if (Config.getConfigCustomerAddress().getDob_show().toLowerCase()
					.equals("req") && fragmentRegister.getDay().equals("")) {
				bl = false;
			}
		}

		return bl;
	}

}
