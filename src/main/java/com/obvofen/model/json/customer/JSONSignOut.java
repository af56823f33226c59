/*
 * Handles the server reply to a sign-out request. A failure status still records the signed-out
 * state, shows a modal alert and pops one back-stack entry. A success status hides the cart badge,
 * clears the back stack, builds a home screen with an empty user name, lets
 * "com.obvofen.fragmenthome" listeners swap it, commits it, closes the tablet dialog and records
 * the signed-out state. A null reply shows a connection error and also pops one entry.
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
import com.obvofen.fragment.customer.FragmentSignOut;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.Utils;
import com.obvofen.model.json.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONSignOut extends JSONParser{
	
	FragmentSignOut fSignOut;
	boolean isBackStack;
	
	public JSONSignOut(View view, Context context, FragmentSignOut fSignOut, boolean isBackStack) {
		super(view, context);
		this.fSignOut = fSignOut;
		this.isBackStack = isBackStack;
		setFAbstract(this.fSignOut);
	}
	
	@Override
	protected void onPostExecute(JSONObject jsonResult) {		
		super.onPostExecute(jsonResult);
		try {
			if(jsonResult != null){
				String status = jsonResult.getString("status");
				
				JSONArray j_message = jsonResult.getJSONArray("message");
				int total = j_message.length();
				String message = "";
				// Messages are joined without separators; an empty message array means no branch
				// runs and the sign-in state is left as it was.
				if (total != 0) {
					for (int i = 0; i < total; i++) {
						message += j_message.getString(i);

					}
				
					if (status.equalsIgnoreCase(STATUS_FAIL)) {
						// Even a failed sign-out is stored locally as signed out.
						Utils.saveStateSignIn(false);
						AlertDialog.Builder alertbox = new AlertDialog.Builder(
								fSignOut.getActivity());
						alertbox.setTitle(Config.getText(status));
						alertbox.setMessage(Config.getText(message));
						alertbox.setCancelable(false);

						alertbox.setPositiveButton(Config.getText("OK").toUpperCase(),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int id) {

									}
								});

						alertbox.show();
						// One back-stack entry is popped right after the alert is shown.
						MainActivity.fragmentManager.popBackStack();

					} else if (status.equalsIgnoreCase(STATUS_SUCCESS)) {
						// The badge is found through the activity's view hierarchy and hidden
						// since a signed-out user has no cart count.
						TextView cartQty = (TextView) fSignOut.getActivity()
								.findViewById(Rconfig.id("cartqty"));
						cartQty.setVisibility(View.GONE);
						
						//replace fragmentHome
						MainActivity.fragmentManager.popBackStack(null,
								android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);

						// An empty user name is passed because no account is signed in.
						Fragment fragment = FragmentHome.newInstance(MainActivity.fragmentManager, "");

						// let listeners adjust the home fragment
						EventFragment eventFragmentBefore = new EventFragment();
						eventFragmentBefore.setFragment(fragment);
						DispatchView dispatchViewBefore = new DispatchView();
						dispatchViewBefore.setContext(fSignOut.getActivity());

						dispatchViewBefore.dispatchEvent("com.obvofen.fragmenthome", eventFragmentBefore);
						// Reading the fragment back picks up any replacement made by a listener.
						fragment = eventFragmentBefore.getFragment();
						
						MainActivity.fragmentManager
								.beginTransaction()
								.replace(Rconfig.id("container"), fragment)
								.addToBackStack(null).commit();
						
						if (MainActivity.isTablet) {
							HelperData.removeDialog();
						}
						// The signed-out state is saved last, so an exception earlier in this
						// branch leaves it unsaved.
						Utils.saveStateSignIn(false);
					}

				}

			} else {
				fSignOut.showErrorConnect(fSignOut.getMessage());
				fSignOut.setNetwork(false);
				// A null reply also pops one back-stack entry after reporting the connection
				// error.
				MainActivity.fragmentManager.popBackStack();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
