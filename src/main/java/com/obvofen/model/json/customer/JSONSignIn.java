/*
 * Processes the server reply to a sign-in attempt. On failure it records the signed-out state and
 * shows a modal alert titled with the status. On success with account data it reads the first
 * account, updates the action-bar cart badge and records the signed-in state, then either opens
 * the order review (when sign-in began from checkout) or clears the back stack and shows a new
 * home screen. The home screen is passed through a "com.obvofen.fragmenthome" event so listeners
 * can swap it before it is committed, and an "afterSignIn" event follows the commit.
 */
package com.obvofen.model.json.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.event.EventFragment;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.FragmentHome;
import com.obvofen.fragment.checkout.FragmentCart;
import com.obvofen.fragment.checkout.FragmentReviewOrderBefore;
import com.obvofen.fragment.customer.FragmentSignIn;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.RequestData;
import com.obvofen.helper.Utils;
import com.obvofen.model.json.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONSignIn extends JSONParser {
	View view;
	FragmentSignIn fSignIn;
	Context context;
	boolean isClickCheckOut = false;

	/**
	 * Email and password are accepted but not kept by this class.
	 */
	public JSONSignIn(View view, Context context, FragmentSignIn fSignIn,
			String email, String password, boolean isClickCheckOut) {
		super(view, context);
		this.view = view;
		this.fSignIn = fSignIn;
		this.isClickCheckOut = isClickCheckOut;
		this.context = context;
		setFAbstract(this.fSignIn);
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);

		try {
			if (jsonResult != null) {
				// Assigned only when the success reply carries at least one account.
				String user_name;
				String status = jsonResult.getString("status");

				JSONArray j_signIn = jsonResult.getJSONArray("message");
				int total = j_signIn.length();
				String message = "";
				// Messages are concatenated without separators; an empty message array skips both
				// status branches, leaving sign-in state untouched.
				if (total != 0) {
					for (int i = 0; i < total; i++) {
						message += j_signIn.getString(i);

					}

					if (status.equalsIgnoreCase(STATUS_FAIL)) {
						Utils.saveStateSignIn(false);

						AlertDialog.Builder alertbox = new AlertDialog.Builder(
								context);
						alertbox.setTitle(Config.getText(status));
						alertbox.setMessage(Config.getText(message));
						alertbox.setCancelable(false);

						alertbox.setPositiveButton(Config.getText("OK")
								.toUpperCase(), new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {

							}
						});

						alertbox.show();
					} else if (status.equalsIgnoreCase(STATUS_SUCCESS)) {

						// An empty data array on success changes neither the stored state nor the
						// screen.
						JSONArray j_account = jsonResult.getJSONArray("data");
						FragmentTransaction ft;
						if (j_account.length() != 0) {
							JSONObject js_account = j_account.getJSONObject(0);
							user_name = js_account.getString("user_name");
							// A JSON null reads back as the text "null", so the badge is hidden
							// for "null" or "0" and shows the count otherwise, e.g. "3".
							if (js_account.has("cart_qty")) {
								// The badge is looked up in the action bar view held by
								// MainActivity, not in this fragment's layout.
								TextView cartQty = (TextView) MainActivity.mActionBarView
										.findViewById(Rconfig.id("cartqty"));
								if (js_account.getString("cart_qty") != null
										&& !js_account.getString("cart_qty")
												.equals("null")
										&& !js_account.getString("cart_qty")
												.equals("0")) {
									cartQty.setVisibility(View.VISIBLE);
									cartQty.setText(js_account
											.getString("cart_qty"));
								} else {
									cartQty.setVisibility(View.GONE);
								}
							}

							Utils.saveStateSignIn(true);

							// Checkout path: a cart request is started with a new cart fragment as
							// its target, then the order review replaces the sign-in screen.
							if (isClickCheckOut) {
								FragmentCart frCart = new FragmentCart();
								// The cart fragment given here is not added to any screen in this
								// method.
								RequestData.requestGetCart(view, frCart);

								if (MainActivity.isTablet) {
									// Tablets close the current dialog and open the review as a
									// popup; phones pop one entry and push the review with slide
									// animations.
									HelperData.popFragmentDialog();
									HelperData
											.showPopup(new FragmentReviewOrderBefore());
								} else {
									MainActivity.fragmentManager
											.popBackStack();
									FragmentReviewOrderBefore fragment = new FragmentReviewOrderBefore();
									ft = MainActivity.fragmentManager
											.beginTransaction();
									ft.setCustomAnimations(
											Rconfig.getId("in_from_right",
													"anim"),
											Rconfig.getId("out_to_left", "anim"),
											Rconfig.getId("in_from_left", "anim"),
											Rconfig.getId("out_to_right", "anim"));
									ft.replace(Rconfig.id("container"),
											fragment);
									ft.addToBackStack(null).commit();
								}

							} else {
								if (MainActivity.isTablet) {
									HelperData.removeDialog();
								}

								// replace fragmentHome
								MainActivity.fragmentManager.popBackStack(null,
										android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);

								// The inclusive pop with null above clears the whole back stack,
								// so this home screen, built with the account's user name, becomes
								// the only entry.
								Fragment fragment = FragmentHome.newInstance(
										MainActivity.fragmentManager,
										user_name);

								// let listeners adjust the home fragment
								EventFragment eventFragment = new EventFragment();
								eventFragment.setFragment(fragment);
								DispatchView dispatchView = new DispatchView();
								dispatchView.setContext(context);

								dispatchView.dispatchEvent(
										"com.obvofen.fragmenthome",
										eventFragment);
								// Read back after dispatch so that a fragment substituted by a
								// listener is the one committed.
								fragment = eventFragment.getFragment();

								MainActivity.fragmentManager.beginTransaction()
										.replace(Rconfig.id("container"), fragment).addToBackStack(null)
										.commit();

								// The same event object is reused, so listeners see the committed
								// fragment; commit only schedules the transaction, so it may not
								// be attached yet.
								dispatchView.dispatchEvent(
										"com.obvofen.afterSignIn",
										eventFragment);
							}
						}
					}
				}

			} else {
				// A null reply shows the fragment's connection message and clears its network
				// flag.
				fSignIn.showErrorConnect(fSignIn.getMessage());
				fSignIn.setNetwork(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
