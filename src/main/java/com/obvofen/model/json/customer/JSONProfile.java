/*
 * Handles the customer profile response for the profile fragment. A null result shows a connection
 * error and marks the fragment as without network. Otherwise the message array is joined into one
 * string: a fail status shows it in a dialog, and a success status passes the first data entry's
 * account fields to setDataView. Optional fields default to empty strings, and parse errors are
 * caught and printed.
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

public class JSONProfile extends JSONParser {

	FragmentProfile fProfile;

	public JSONProfile(View view, Context context, FragmentProfile fragment) {
		super(view, context);
		fProfile = fragment;
		setFAbstract(fProfile);
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);

		try {
			if (jsonResult == null) {
				fProfile.showErrorConnect(fProfile.getMessage());
				fProfile.setNetwork(false);
			} else {
				String status = jsonResult.getString("status");
				JSONArray j_profile = jsonResult.getJSONArray("message");
				int total = j_profile.length();
				// The fail dialog and the success branch both sit inside this check, so a response
				// with an empty message array does nothing, even when it carries data.
				if (total != 0) {
					String message = "";
					// Message parts are joined with no separator, so parts Saved and OK become
					// SavedOK.
					for (int i = 0; i < total; i++) {
						message += j_profile.getString(i);
					}

					if (status.equalsIgnoreCase(STATUS_FAIL)) {
						AlertDialog.Builder alertbox = new AlertDialog.Builder(
								fProfile.getActivity());
						alertbox.setTitle(Config.getText(status));
						alertbox.setMessage(Config.getText(message));
						alertbox.setCancelable(false);
						alertbox.setPositiveButton(Config.getText("OK").toUpperCase(),
								new DialogInterface.OnClickListener() {
									// The button only closes the dialog and triggers no further
									// action.
									public void onClick(DialogInterface dialog,
											int id) {
									}
								});
						alertbox.show();
					} else if (status.equalsIgnoreCase(STATUS_SUCCESS)) {

						JSONArray j_account = jsonResult.getJSONArray("data");
						int total2 = j_account.length();
						if (total2 != 0) {
							JSONObject js_account = j_account.getJSONObject(0);
							String user_name = js_account
									.getString("user_name");
							String user_email = js_account
									.getString("user_email");
							String prefix = "";
							if (js_account.has("prefix"))
								prefix = js_account.getString("prefix");
							String suffix = "";
							if (js_account.has("suffix"))
								suffix = js_account.getString("suffix");
							String day = "";
							String month = "";
							String year = "";
							// The presence of day alone gates the birth-date block; month and year
							// are then required, and a missing one throws and stops the update.
							if (js_account.has("day")) {
								day = js_account.getString("day");
								month = js_account.getString("month");
								year = js_account.getString("year");
							}
							String taxvat = "";
							if (js_account.has("taxvat")) {
								taxvat = js_account.getString("taxvat");
							}
							String gender = "";
							if (js_account.has("gender")) {
								// The raw gender value goes through Utils.getLabelGender before it
								// reaches the view.
								gender = Utils.getLabelGender(js_account
										.getString("gender"));
							}

							if (!user_email.equals(" ") && user_email != null) {
								fProfile.setDataView(user_name, user_email,
										prefix, suffix, day, month, year,
										taxvat, gender);
							}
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
