/*
 * Handles an automatic sign-in response for the home screen. A fail status records the user as
 * signed out and clears the helper's user name. A success stores the signed-in state, passes the
 * user name to the home helper and fragment, and updates the cart count badge in the action bar.
 */
package com.obvofen.model.json.customer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvofen.MainActivity;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentHome;
import com.obvofen.helper.HelperHome;
import com.obvofen.helper.Utils;
import com.obvofen.model.json.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONAutoSignIn extends JSONParser {
	FragmentHome fHome;
	HelperHome helperHome;
	public JSONAutoSignIn(View v, Context context,
			FragmentHome fragmentHome, String editEmail,
			String editPass, HelperHome helperHome) {
		super(v,context);
		this.fHome = fragmentHome;
		this.helperHome = helperHome;
		setFAbstract(this.fHome);
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);
		try {
			if (jsonResult == null) {
				fHome.showErrorConnect(fHome.getMessage());
			} else {
				String status = jsonResult.getString("status");

				JSONArray j_signIn = jsonResult.getJSONArray("message");

				int total = j_signIn.length();
				// Nothing changes when the message array is empty, whatever the status; statuses
				// other than fail and success are also ignored.
				if (total != 0) {

					if (status.equalsIgnoreCase(STATUS_FAIL)) {
					
						Utils.saveStateSignIn(false);
						helperHome.setUserName("");
					} else {
						if (status.equalsIgnoreCase(STATUS_SUCCESS)) {
							JSONArray j_account = jsonResult.getJSONArray("data");
							int total2 = j_account.length();
							// Only the first account entry is used; an empty data array leaves the
							// stored state as it was.
							if (total2 != 0) {
								JSONObject js_account = j_account.getJSONObject(0);
								String user_name= js_account.getString("user_name");
								Utils.saveStateSignIn(true);
								helperHome.setUserName(user_name);
								this.fHome.setUserName(user_name);
								TextView cartQty = (TextView) MainActivity.mActionBarView
										.findViewById(Rconfig.id("cartqty"));
								
								// org.json returns a JSON null as the string "null", so the badge
								// is hidden for null or zero; a cart_qty of 3 shows "3".
								if (js_account.getString("cart_qty") != null && !js_account.getString("cart_qty").equals("null") && !js_account.getString("cart_qty").equals("0")) {
									cartQty.setVisibility(View.VISIBLE);
									cartQty.setText(js_account.getString("cart_qty"));
								} else {
									cartQty.setVisibility(View.GONE);
								}
								
								
							}
										
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}
	

}
