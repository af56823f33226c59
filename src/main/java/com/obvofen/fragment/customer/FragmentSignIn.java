/*
 * Shows the sign-in screen: an email field, a password field, a sign-in button, and links that
 * SignInController wires up for a forgotten password, account creation and the privacy policy.
 * After each edit, when both fields are non-empty the button, the current values, this fragment
 * and the checkout flag go to SignInController.clickSignIn, and otherwise the button is reset to a
 * grey background. Events sent through DispatchView on create and on activity results carry either
 * this fragment or parts of its layout. The checkout flag survives recreation through the
 * saved-state bundle, and activity results are stored in fields that event handlers read back
 * through getters.
 */
package com.obvofen.fragment.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.customer.SignInController;
import com.obvofen.event.EventFragment;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.FragmentAbstract;

public class FragmentSignIn extends FragmentAbstract {
	/**
	 * Self reference, as the anonymous listeners cannot use "this" for the fragment. Set here, so a
	 * fragment built with the plain constructor has it too.
	 */
	FragmentSignIn fragmentRef = this;
	public Button bt_signIn;
	/**
	 * Start as "", newInstance can prefill them, and the watchers overwrite them with the current
	 * field text.
	 */
	public String email = "";
	public String pass = "";
	/**
	 * Set by setClickCheckOut, saved in onSaveInstanceState and read back in onCreateView, and
	 * passed on every clickSignIn call.
	 */
	public boolean isClickCheckOut = false;
	View rootView;
	Context mContext;

	/**
	 * Returns the activity stored in onCreateView, so it is null before the view is created.
	 */
	public Context getContext() {
		return mContext;
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * The given email and password prefill the fields when onCreateView runs.
	 */
	public static FragmentSignIn newInstance(String email, String pass) {
		FragmentSignIn fragment = new FragmentSignIn();
		fragment.fragmentRef = fragment;
		fragment.email = email;
		fragment.pass = pass;
		return fragment;
	}

	public void setClickCheckOut() {
		isClickCheckOut = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Only a recreated fragment has saved state; otherwise the flag keeps its current value.
		if (savedInstanceState != null) {
			isClickCheckOut = savedInstanceState.getBoolean("isClickCheckOut");
		}
		View view = inflater
				.inflate(Rconfig.layout("fragment_sign_in"),
						container, false);
		rootView = view;
		mContext = getActivity();

		TextView tv_titleSignIn = (TextView) rootView
				.findViewById(Rconfig.id("tv_titleSignIn"));
		tv_titleSignIn.setText(Config.getText("Sign In"));
		// This second call replaces the plain text set just above, so the title shows bold.
		tv_titleSignIn.setText(Html.fromHtml("<b>" + Config.getText("Sign In")
				+ "</b>"));

		bt_signIn = (Button) view.findViewById(Rconfig.id("bt_signIn"));
		bt_signIn.setText(Config.getText("Sign In"));
		bt_signIn.setTextColor(Color.WHITE);

		GradientDrawable gdDefault = new GradientDrawable();
		// The button starts grey and gets the same grey whenever a field is empty.
		gdDefault.setColor(Color.GRAY);
		gdDefault.setCornerRadius(15);

		bt_signIn.setBackgroundDrawable(gdDefault);

		final EditText et_email = (EditText) rootView
				.findViewById(Rconfig.id("et_email"));
		et_email.setHint(Config.getText("Email"));

		// The text is set before the watcher is attached, so a prefilled email alone does not run
		// clickSignIn.
		if (!email.equals("")) {
			et_email.setText(email);
		}

		et_email.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
				email = et_email.getText().toString();
				if (email.length() != 0 && pass.length() != 0) {
					SignInController.clickSignIn(bt_signIn, email, pass,
							fragmentRef, isClickCheckOut);
				} else {
					// A new drawable is built each time rather than reusing the one set up above.
					GradientDrawable gdDefault = new GradientDrawable();
					gdDefault.setColor(Color.GRAY);
					gdDefault.setCornerRadius(15);

					bt_signIn.setBackgroundDrawable(gdDefault);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		final EditText et_pass = (EditText) rootView
				.findViewById(Rconfig.id("et_pass"));
		et_pass.setHint(Config.getText("Password"));

		// The watcher is not attached yet, so a prefilled password calls clickSignIn once
		// directly, when the email is filled too.
		if (!pass.equals("")) {
			et_pass.setText(pass);
			if (!email.equals("")) {
				SignInController.clickSignIn(bt_signIn, email, pass, fragmentRef,
						isClickCheckOut);
			}
		}

		et_pass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
				pass = et_pass.getText().toString();
				// Reads email from the field as last stored by the email watcher or by
				// newInstance.
				if (email.length() != 0 && pass.length() != 0) {

					SignInController.clickSignIn(bt_signIn, email, pass,
							fragmentRef, isClickCheckOut);

				} else {
					GradientDrawable gdDefault = new GradientDrawable();
					gdDefault.setColor(Color.GRAY);
					gdDefault.setCornerRadius(15);

					bt_signIn.setBackgroundDrawable(gdDefault);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// tap outside the fields to hide the keyboard
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears focus from both fields, then hides the keyboard for whichever view had
				// focus before. There is nothing to hide if focus was null.
				View focus = getActivity().getCurrentFocus();
				// Clearing focus from both fields keeps the cursor from staying in either one
				// after the tap.
				et_pass.clearFocus();
				et_email.clearFocus();
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
				}
			}
		});

		TextView tv_forgotPass = (TextView) rootView
				.findViewById(Rconfig.id("tv_forgotPass"));
		tv_forgotPass.setTextColor(Config.getColorMain());
		tv_forgotPass.setText(Html.fromHtml("<u>"
				+ Config.getText("Forgot your password ?") + "</u>"));
		// The controller is given the view to attach its own handling; the same holds for the
		// create account and privacy calls below.
		SignInController.clickForgotPass(tv_forgotPass);

		TextView lable_createAccount = (TextView) rootView
				.findViewById(Rconfig.id("lable_createAccount"));
		lable_createAccount.setText(Config.getText("DON'T HAVE AN ACCOUNT ?")
				.toUpperCase());

		TextView bt_createAccount = (TextView) rootView
				.findViewById(Rconfig.id("bt_createAccount"));
		bt_createAccount.setText(Config.getText("Create account"));
		SignInController.clickCreateAccount(bt_createAccount);

		TextView lable_privacy = (TextView) rootView
				.findViewById(Rconfig.id("lable_privacy"));
		lable_privacy.setTextColor(Config.getColorMain());
		lable_privacy.setText(Html.fromHtml("<u>" + Config.getText("Privacy Policy")
				+ "</u>"));
		SignInController.clickPrivacyPolicy(lable_privacy);

		RelativeLayout formEmail = (RelativeLayout) rootView.findViewById(Rconfig.id("rel_form_email"));
		RelativeLayout otherSignIn = (RelativeLayout) rootView.findViewById(Rconfig.id("rel_other_signin"));

		// The first event carries this fragment inside an EventFragment; the second dispatcher
		// sends the raw email form layout and the other sign-in layout, after the create event.
		DispatchView dispatch = new DispatchView();
		dispatch.setContext(getActivity());
		EventFragment eventFragment = new EventFragment();
		eventFragment.setFragment(fragmentRef);
		dispatch.dispatchEvent("com.obvofen.fragmentSignIn.onCreate", eventFragment);

		DispatchView dispatchView = new DispatchView();
		dispatchView.setContext(getActivity());
		dispatchView.dispatchEvent("com.obvofen.edit.form.signin", formEmail);
		dispatchView.dispatchEvent("com.obvofen.add.other.signin", otherSignIn);


		return view;
	}

	/**
	 * Zero and null until onActivityResult stores the latest values.
	 */
	private int requestCode;
	private int resultCode;
	private Intent data;

	public int getRequestCode() {
		return requestCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public Intent getData() {
		return data;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Stored before the event is dispatched, so handlers of that event can read them through
		// the getters.
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
		DispatchView dispatch = new DispatchView();
		dispatch.setContext(getActivity());
		EventFragment eventFragment = new EventFragment();
		eventFragment.setFragment(fragmentRef);
		dispatch.dispatchEvent("com.obvofen.fragmentSignIn.onActivityResult", eventFragment);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read back in onCreateView, or the flag resets to false after
		// recreation.
		outState.putBoolean("isClickCheckOut", isClickCheckOut);
	}
}
