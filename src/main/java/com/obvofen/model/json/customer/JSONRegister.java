/*
 * Handles the registration response for the register fragment. A null result shows a connection
 * error and marks the fragment as without network. Otherwise the joined message array is shown in
 * a dialog for any status, and a success status then opens the sign-in screen with the email and
 * password saved by the constructor.
 */
package com.obvofen.model.json.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.customer.FragmentRegister;
import com.obvofen.fragment.customer.FragmentSignIn;
import com.obvofen.helper.HelperData;
import com.obvofen.model.json.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRegister extends JSONParser {

	FragmentRegister fRegister;
	/**
	 * Kept from the constructor so sign-in can be opened with the credentials just registered.
	 */
	String email, passWord;
	
	public JSONRegister(View view, Context context, FragmentRegister fragment,
			String email, String pass, String fullName) {
		super(view, context);
		fRegister = fragment;
		this.email = email;
		this.passWord = pass;
		setFAbstract(fRegister);
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);

		try {
			if (jsonResult == null) {
				fRegister.showErrorConnect(fRegister.getMessage());
				fRegister.setNetwork(false);
			} else {
				String status = jsonResult.getString("status");
				JSONArray j_message = jsonResult.getJSONArray("message");
				int total = j_message.length();
				// With an empty message array no dialog is shown and no navigation happens, even
				// on success.
				if (total != 0) {
					String message = "";
					for (int i = 0; i < total; i++) {
						message += j_message.getString(i);
					}
					AlertDialog.Builder alertbox = new AlertDialog.Builder(
							fRegister.getActivity());
					alertbox.setTitle(Config.getText(status));
					alertbox.setMessage(Config.getText(message));
					alertbox.setCancelable(false);
					alertbox.setPositiveButton(Config.getText("OK")
							.toUpperCase(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					alertbox.show();
					// Navigation runs right after show() returns, not from the OK button.
					if (status.equalsIgnoreCase(STATUS_SUCCESS)) {
						// Tablets swap the popup dialog for a sign-in popup. Phones pop the top
						// back-stack entry and then replace the container, so sign-in takes the
						// place of the popped entry instead of stacking above it.
						if (MainActivity.isTablet) {
							HelperData.popFragmentDialog();
							Fragment fragment = FragmentSignIn.newInstance(email, passWord);
							HelperData.showPopup(fragment);
						} else {
							MainActivity.fragmentManager.popBackStack();
							Fragment fragment = FragmentSignIn.newInstance(email, passWord);
							MainActivity.fragmentManager.beginTransaction()
									.replace(Rconfig.id("container"), fragment)
									.addToBackStack(null).commit();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
