/*
 * Handles a forgot-password response. The messages are shown in a dialog titled by the status, and
 * on success the screen switches to sign-in with the email filled in. Tablets show screens as
 * popups, so the current popup is replaced by a sign-in popup; phones replace the fragment in the
 * main container instead.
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
import com.obvofen.fragment.customer.FragmentForgotPassword;
import com.obvofen.fragment.customer.FragmentSignIn;
import com.obvofen.helper.HelperData;
import com.obvofen.model.json.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONForgetPass extends JSONParser {
	String email;FragmentForgotPassword fForgotPass;
	Context context;
	public JSONForgetPass(View v, Context context,
			FragmentForgotPassword fmForgotPass, String email) {
		super(v,context);
		this.email = email;
		this.context=context;
		this.fForgotPass = fmForgotPass;
		setFAbstract(this.fForgotPass);
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);
		try {
			if (jsonResult == null) {				
				fForgotPass.showErrorConnect(fForgotPass.getMessage());
				// Only a null result clears the network flag; a parsed fail response leaves it as
				// it was.
				fForgotPass.setNetwork(false);
			} else {
				String status = jsonResult.getString("status");

				JSONArray j_message = jsonResult.getJSONArray("message");
 
				int total = j_message.length();
				// An empty message array skips both the dialog and the navigation, even on
				// success.
				if (total != 0) {
					 
					String message = "";

					for (int i = 0; i < total; i++) {
						message += j_message.getString(i);
					}
					// Built on the context given to the constructor, not on the fragment's
					// activity.
					AlertDialog.Builder alertbox = new AlertDialog.Builder(
							context);

					alertbox.setTitle(Config.getText(status));
					alertbox.setMessage(Config.getText(message));
					alertbox.setCancelable(false);
					alertbox.setPositiveButton(Config.getText("OK").toUpperCase(),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									
								}
							});
					alertbox.show();
					if (status.equalsIgnoreCase(STATUS_SUCCESS)) {
						 if(MainActivity.isTablet){
								HelperData.popFragmentDialog();
								Fragment fragment = FragmentSignIn.newInstance(this.email, "");
								HelperData.showPopup(fragment);
						}else{
							
							// The forgot-password entry is popped before the sign-in fragment is
							// pushed, so it does not stay beneath sign-in on the back stack.
							MainActivity.fragmentManager.popBackStack();
							Fragment fragment = FragmentSignIn.newInstance(this.email, "");
							MainActivity.fragmentManager.beginTransaction()
							.replace(Rconfig.id
									("container"), fragment).addToBackStack(null)
									.commit();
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
