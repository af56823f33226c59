/*
 * Static helpers that attach behaviour to the sign-in screen's widgets. The privacy link opens the
 * matching CMS page, and the forgot-password and create-account links open popups. The sign-in
 * button saves the typed credentials through Utils.saveData and then sends the sign-in request.
 * signOutController shows the sign-out screen, but only when a sign-in has completed.
 */
package com.obvofen.controller.customer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentCMS;
import com.obvofen.fragment.customer.FragmentForgotPassword;
import com.obvofen.fragment.customer.FragmentRegister;
import com.obvofen.fragment.customer.FragmentSignIn;
import com.obvofen.fragment.customer.FragmentSignOut;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.RequestData;
import com.obvofen.helper.Utils;

public class SignInController {

	public static void clickPrivacyPolicy(TextView lable_privacy) {

		lable_privacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(v);

				// Scans Utils.cmslist for the first entry titled exactly "Privacy Policy" and
				// opens its content. If no entry matches, the tap only hides the keyboard.
				for(int i=0; i<Utils.cmslist.size(); i++){
					
					if(Utils.cmslist.get(i).title.equals("Privacy Policy")){
						String c_cms = Utils.cmslist.get(i).content;
						FragmentCMS fragment = FragmentCMS.newInstance(c_cms);
						HelperData.addFragment(fragment);
						break;
					}
				}
			}
		});
		
	}

	/**
	 * The email and password are captured when the listener is installed, not read at touch time,
	 * so a release always submits the strings passed to this call.
	 */
	public static void clickSignIn(final View sign_in, final String email,
			final String pass, final FragmentSignIn fragmentSignIn,
			final boolean isClickCheckOut) {

		// Sets the theme-colored background right away, before any touch.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Config.getColorMain());
		gd.setCornerRadius(15);
		sign_in.setBackgroundDrawable(gd);

		sign_in.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Utils.hideKeyboard(v);
					
					GradientDrawable gd1 = new GradientDrawable();
					gd1.setColor(Color.GRAY);
					gd1.setCornerRadius(15);
					sign_in.setBackgroundDrawable(gd1);
					
					break;
				case MotionEvent.ACTION_UP:

					// With an empty email or password, releasing the button sends nothing.
					if (email.length() == 0 || pass.length() == 0) {
					} else {
						signInController(sign_in.getContext(), email, pass,
								fragmentSignIn, isClickCheckOut);
					}
					// falls through to restore the default background
				case MotionEvent.ACTION_CANCEL:
					// The background is restored only when both strings are non-empty. Otherwise
					// the button keeps the gray pressed look after release.
					if (email.length() == 0 || pass.length() == 0) {
					} else {
						GradientDrawable gd2 = new GradientDrawable();
						gd2.setColor(Config.getColorMain());
						gd2.setCornerRadius(15);
						sign_in.setBackgroundDrawable(gd2);
					}
					break;
				}
				return true;
			}
		});

	}

	private static void signInController(Context context, String email,
			String pass, FragmentSignIn fragmentSignIn,
			boolean isClickCheckOut) {

		// Credentials are stored before the request is made, so they are saved even if the sign-in
		// is then rejected.
		Utils.saveData(email, pass);
		RequestData.requestSignIn(fragmentSignIn.getView(), fragmentSignIn,
				email, pass, isClickCheckOut);
	}

	public static void signOutController(boolean backStack) {
		
		// The sign-out fragment replaces whatever is in the "container" view and is added to the
		// back stack, so Back returns to the previous screen.
		if (Utils.isSignInComplete()) {
			FragmentTransaction ft = MainActivity.fragmentManager.beginTransaction();
			Fragment fragment = FragmentSignOut.newInstance(backStack);
			ft.replace(Rconfig.id("container"), fragment);
			ft.addToBackStack(null).commit();
		}
	}

	public static void clickForgotPass(TextView tv_forgotPass) {

		tv_forgotPass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(v);
				// Both this link and create-account open their screens through
				// HelperData.showPopup, while the privacy policy uses HelperData.addFragment.
				Fragment fragment =  FragmentForgotPassword.newInstance();
				HelperData.showPopup(fragment);
			}
		});

	}

	public static void clickCreateAccount(TextView bt_createAccount) {
		bt_createAccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(v);
				Fragment fragment = FragmentRegister.newInstance();
				HelperData.showPopup(fragment);
			}
		});
		
	}

}
