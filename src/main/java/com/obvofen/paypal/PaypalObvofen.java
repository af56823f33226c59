package com.obvofen.paypal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Constants;
import com.obvofen.config.Rconfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened by the PayPal plugin after a payment, with the extras "invoice_number" (the order) and
 * "payment_id" (PayPal's id of the payment). Reports them to the shop server and shows its answer.
 */
public class PaypalObvofen extends Activity {

	TextView tv_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Rconfig.layout("paypal_obvofen"));
		tv_message = (TextView) findViewById(Rconfig.id("paypal_message"));

		JSONObject data = new JSONObject();
		try {
			data.put("invoice_number", getIntent().getStringExtra("invoice_number"));
			data.put("payment_id", getIntent().getStringExtra("payment_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new JSONUpdatePaypal(tv_message, this).execute(Config.getConnectorUrl()
				+ Constants.UPDATE_PAYPAL, data.toString());
	}

	public void changeView(String message) {
		tv_message.setText(message);
	}

	/**
	 * Shows the error; OK closes the activity.
	 */
	public void setErrorConnection(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Config.getText(title));
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(Config.getText("OK").toUpperCase(),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.show();
	}
}
