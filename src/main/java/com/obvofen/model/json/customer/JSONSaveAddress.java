/*
 * Handles the server reply to saving an address from the new-address screen. A failure status
 * shows a modal alert, a success status shows a centred toast and swaps in an address-book screen,
 * and a null reply shows a connection error on the fragment. The checkout flag and address target
 * passed to the constructor are only read on success, to pick which address-book screen to open
 * and to configure it.
 */
package com.obvofen.model.json.customer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.checkout.FragmentAddressBookCheckout;
import com.obvofen.fragment.customer.FragmentAddressBook;
import com.obvofen.fragment.customer.FragmentNewAddress;
import com.obvofen.helper.HelperData;
import com.obvofen.model.json.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONSaveAddress extends JSONParser {

	FragmentNewAddress fragmentNewAddress;
	boolean ischeckOut;
	/**
	 * Only passed on to the checkout address book through setCheckAddress; the constructor always
	 * overwrites this default.
	 */
	int setAddressFor = 0;

	public JSONSaveAddress(View view, FragmentNewAddress fragmentNewAddress,
			boolean ischeckOut, int setAddressFor) {
		// The context comes from the fragment's activity, so the fragment must be attached when
		// this parser is built.
		super(view, fragmentNewAddress.getActivity());
		this.fragmentNewAddress = fragmentNewAddress;
		this.ischeckOut = ischeckOut;
		this.setAddressFor = setAddressFor;
		setFAbstract(fragmentNewAddress);
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);
		try {
			if (jsonResult != null) {

				Log.w("JSONSaveAddress jsonResult: ", jsonResult.toString());

				// A missing status or message key throws JSONException, caught below, so nothing
				// is shown to the user.
				String status = jsonResult.getString("status");

				JSONArray j_message = jsonResult.getJSONArray("message");
				int total = j_message.length();
				String message = "";
				// Messages are joined with no separator, e.g. ["Address", " saved"] gives "Address
				// saved". With an empty message array neither status branch runs, so no alert,
				// toast or navigation happens.
				if (total != 0) {
					for (int i = 0; i < total; i++) {
						message += j_message.getString(i);

					}

					if (status.equalsIgnoreCase(STATUS_FAIL)) {
						AlertDialog.Builder alertbox = new AlertDialog.Builder(
								fragmentNewAddress.getActivity());
						alertbox.setMessage(Config.getText(message));
						alertbox.setCancelable(false);

						alertbox.setPositiveButton(Config.getText("OK")
								.toUpperCase(), new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {

							}
						});

						alertbox.show();
					} else if (status.equalsIgnoreCase(STATUS_SUCCESS)) {

						Toast toast = Toast.makeText(fragmentNewAddress.getActivity(),
								Config.getText(message), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.setDuration(Toast.LENGTH_LONG);
						toast.show();
						// Two back-stack entries are removed before a new address-book screen is
						// added in their place.
						HelperData.popBackStack();
						HelperData.popBackStack();
						// This transaction is committed only on phones; tablets show the screen
						// through a popup instead.
						FragmentTransaction ft = MainActivity.fragmentManager
								.beginTransaction();
						ft.setCustomAnimations(
								Rconfig.getId("in_from_right", "anim"),
								Rconfig.getId("out_to_left", "anim"),
								Rconfig.getId("in_from_left", "anim"),
								Rconfig.getId("out_to_right", "anim"));
						if (MainActivity.isTablet) {
							// Only the checkout variant receives setAddressFor, telling it which
							// address the saved one is being chosen for.
							if (ischeckOut) {
								FragmentAddressBookCheckout fragment = new FragmentAddressBookCheckout();
								fragment.setCheckAddress(setAddressFor);
								HelperData.showPopup(fragment);
							} else {
								Fragment fragment = FragmentAddressBook
										.newInstance();
								HelperData.showPopup(fragment);
							}
						} else {

							if (ischeckOut) {

								FragmentAddressBookCheckout fragment = new FragmentAddressBookCheckout();
								fragment.setCheckAddress(setAddressFor);
								ft.replace(Rconfig.id("container"), fragment);
								ft.addToBackStack(null).commit();
							} else {

								Fragment fragment = FragmentAddressBook
										.newInstance();
								ft.replace(Rconfig.id("container"), fragment);
								ft.addToBackStack(null).commit();

							}

						}

					}

				}

			} else {
				// A null reply means no JSON came back; the fragment's own message is shown and
				// its network flag cleared.
				fragmentNewAddress.showErrorConnect(fragmentNewAddress
						.getMessage());
				fragmentNewAddress.setNetwork(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
