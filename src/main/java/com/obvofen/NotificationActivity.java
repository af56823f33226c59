/*
 * Shows a non-cancelable dialog built from the title, message and url extras that GCMIntentService
 * puts in. SHOW finishes the activity, sets GCMIntentService.check back to true and places a
 * FragmentAdvertise for the url in MainActivity's container; CLOSE only finishes and resets check.
 * Without extras no dialog appears and check stays false.
 */
package com.obvofen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentAdvertise;

public class NotificationActivity extends Activity {

	public static Context noContext;



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			final String url = bundle.getString("URL_NOTIFI");
			String title = bundle.getString("TITLE_NOTIFI");
			String message = bundle.getString("MES_NOTIFI");
			
			
		
			
			AlertDialog.Builder builder = new AlertDialog.Builder(NotificationActivity.this);
			builder.setTitle(Config.getText(title));
			builder.setMessage(Config.getText(message));
			// Back and outside taps cannot dismiss the dialog, so only the two buttons close it,
			// and both reset check.
			builder.setCancelable(false);
			builder.setPositiveButton(Config.getText("SHOW").toUpperCase(),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							
							finish();
							GCMIntentService.check = true;
							
							FragmentAdvertise fragmentAdvertise = new FragmentAdvertise();
							fragmentAdvertise.setUrl(url);
							
							FragmentTransaction fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
							
							// commitAllowingStateLoss lets the transaction run even after
							// MainActivity has saved its state, at the cost of losing it on
							// restore; the back-stack entry has no name.
							fragmentTransaction.replace(Rconfig.id("container"),
									fragmentAdvertise).addToBackStack(null).commitAllowingStateLoss();
							
						}

					});

			builder.setNegativeButton(Config.getText("CLOSE").toUpperCase(),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							finish();
							GCMIntentService.check = true;

						}
					});

			builder.show();

		}



	}

	/**
	 * The superclass method is not called, so no instance state is saved.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	}

}
