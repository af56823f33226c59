/*
 * Runs a JSONParser request for a PaypalObvofen screen: onPreExecute opens a blocking loading
 * dialog, and onPostExecute closes it and routes the reply, sending a null reply or a fail status
 * to setErrorConnection and a success status to changeView.
 */
package com.obvofen.paypal;

import android.app.ProgressDialog;
import android.view.View;

import com.millpaginas.xava.R;
import com.obvofen.config.Config;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.model.json.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a loading dialog while the request runs, then hands the outcome to paypalObvofen.
 */
public class JSONUpdatePaypal extends JSONParser{

	ProgressDialog pp;
	PaypalObvofen paypalObvofen;
	FragmentAbstract fragmentAbstract;
	/**
	 * Its own FragmentAbstract is registered so that its getMessage can fill the error shown for a
	 * null reply.
	 */
	public JSONUpdatePaypal(View view,PaypalObvofen paypalObvofen) {
		super(view, paypalObvofen.getApplicationContext());
		this.paypalObvofen = paypalObvofen;
		fragmentAbstract = new FragmentAbstract();
		setFAbstract(fragmentAbstract);
	}


	@Override
	protected void onPreExecute() {
		showLoading();
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		pp.dismiss();
		if (jsonResult == null) {
			paypalObvofen.setErrorConnection(Config.getText("Connection Error"), fragmentAbstract.getMessage());
			return;
		} else {
			try {

				// A missing status or message field ends in the catch below, and an unknown status
				// falls through; neither case calls paypalObvofen.
				String status = jsonResult.getString("status");
				if (status.equalsIgnoreCase(STATUS_FAIL)) {
					JSONArray jsonArray = jsonResult.getJSONArray("message");
					int total = jsonArray.length();
					String message = "";
					// Each entry gets a trailing newline, e.g. ["a","b"] gives "a\nb\n".
					for (int i = 0; i < total; i++) {
						try {
							message += jsonArray.getString(i);
							message += "\n";
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					paypalObvofen.setErrorConnection(STATUS_FAIL, message);
					return;

				} else if (status.equalsIgnoreCase(STATUS_SUCCESS)) {
					JSONArray jsonArray = jsonResult.getJSONArray("message");
					int total = jsonArray.length();
					String message = "";
					for (int i = 0; i < total; i++) {
						try {
							message += jsonArray.getString(i);
							message += "\n";
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					paypalObvofen.changeView(message);
					return;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	private void showLoading() {		
		// Not cancelable, so only the dismiss in onPostExecute closes it, and that dismiss needs
		// this call to have set pp.
		pp = ProgressDialog.show(paypalObvofen, null, null, true,
				false);
		pp.setContentView(R.layout.loading_view);
		pp.setCanceledOnTouchOutside(false);
		pp.setCancelable(false);
		pp.show();

	}

}
