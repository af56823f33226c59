package com.obvofen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Helpers shared by the push message classes.
 */
public final class CommonUtilities {

	/**
	 * Shows a push status text to the user. Callable from the service's worker thread: the toast is
	 * posted to the main thread.
	 */
	static void displayMessage(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
