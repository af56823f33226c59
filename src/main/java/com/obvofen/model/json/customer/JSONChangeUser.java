/*
 * Shows the result of a profile update in a dialog built from the server's status and messages. On
 * success, the fragment's email and password are saved as the stored credentials. The email is
 * read when the task is constructed and is used by the error dialog.
 */
package com.obvofen.model.json.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.obvofen.config.Config;
import com.obvofen.fragment.customer.FragmentProfile;
import com.obvofen.helper.Utils;
import com.obvofen.model.json.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONChangeUser extends JSONParser {

	/**
	 * Captured once in the constructor, so the error dialog names the email that was current when
	 * the task was created.
	 */
	String email = "";
	FragmentProfile fProfile;

	public JSONChangeUser(View v, Context context,
			FragmentProfile fragmentProfile) {
		super(v, context);
		this.email = fragmentProfile.getEmail();
		this.fProfile = fragmentProfile;
		setFAbstract(this.fProfile);
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);
		try {
			if (jsonResult == null) {
				fProfile.showErrorConnect(fProfile.getMessage());
			} else {
				String status = jsonResult.getString("status");

				JSONArray j_changePass = jsonResult.getJSONArray("message");

				int total = j_changePass.length();
				if (total != 0) {

					String message = "";

					// Messages are joined with no separator: ["A", "B"] gives "AB", which is then
					// passed to Config.getText as one string.
					for (int i = 0; i < total; i++) {
						message += j_changePass.getString(i);
					}
					AlertDialog.Builder alertbox = new AlertDialog.Builder(
							this.fProfile.getActivity());

					alertbox.setTitle(Config.getText(status));
					alertbox.setMessage(Config.getText(message));
					alertbox.setCancelable(false);
					alertbox.setPositiveButton(
							Config.getText("OK").toUpperCase(),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							});
					alertbox.show();
					// Profile, orders and the next start send the stored credentials, so they
					// follow the change.
					if (status.equalsIgnoreCase(STATUS_SUCCESS)) {
						// When the new password is empty, the stored password is saved again
						// unchanged.
						Utils.saveData(fProfile.getEmail(), fProfile.getNew_pass().equals("")
								? Utils.getPassData() : fProfile.getNew_pass());
					}

				}
			}
		} catch (JSONException e) {
			// Any malformed or incomplete response, such as a missing status or message key, is
			// reported as an invalid email using the captured address.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					this.fProfile.getActivity());
			alertbox.setMessage(Config.getText("Invalid email address '"
					+ email + "'."));
			alertbox.setCancelable(false);
			alertbox.setPositiveButton(
					Config.getText("OK").toUpperCase(),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {

						}
					});
			alertbox.show();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
