/*
 * Receives push callbacks from the GCM library and turns each incoming JSON payload into either an
 * in-app dialog or a status-bar notification. onMessage parses title, message and url, then
 * launches NotificationActivity if MainActivity.mcontext is set, and otherwise calls
 * generateNotification. The static check flag is shared with NotificationActivity. It is cleared
 * when a dialog is launched and set back when the user leaves that dialog, and while it is false
 * every incoming payload is dropped. The registration, deletion and error callbacks log and pass a
 * text to CommonUtilities.displayMessage.
 */
package com.obvofen;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.millpaginas.xava.R;
import com.obvofen.config.Config;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class GCMIntentService extends GCMBaseIntentService {
	/**
	 * Static, so shared by every service instance; false while NotificationActivity's dialog is
	 * up, and set back to true when that dialog is done.
	 */
	public static boolean check = true;
	/**
	 * Static running count, incremented on every generateNotification call and shown as the
	 * notification's number; nothing in this class resets it.
	 */
	private static int numMessages = 0;
	/**
	 * "x" marks these three fields as unset; the first payload parsed by this instance fills all
	 * of them, and later payloads never overwrite them.
	 */
	private String firstTitle = "x";
	private String firstMessage = "x";
	private String firstUrl = "x";
	/**
	 * Set to 1 once this instance launches a dialog; together with the first* fields it detects a
	 * repeat of the first payload.
	 */
	private int count = 0;

	public GCMIntentService() {
		super(Config.getSenderId());
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.e("GCMBaseIntentService", "Device registered: regId = "
				+ registrationId);
		CommonUtilities.displayMessage(context,
				"From GCM: device successfully registered!");
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.e("GCMBaseIntentService", "Device unregistered");
		CommonUtilities.displayMessage(context,
				"From GCM: device successfully unregistered!");
		// Either way this callback only logs; no unregister request is made from here.
		if (!GCMRegistrar.isRegisteredOnServer(context)) {
			Log.e("GCMBaseIntentService", "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// The "message" extra holds the whole JSON payload, whose own "message" field is the body
		// text.
		String message = intent.getExtras().getString("message");
		String action = intent.getAction();
		String title = "";
		String text = "";
		String url = "";
		if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
			JSONObject json;
			// A message that is not JSON or lacks one of the fields is dropped.
			try {
				json = new JSONObject(message);
				title = json.getString("title");
				text = json.getString("message");
				url = json.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			if (firstTitle.equals("x") && firstMessage.equals("x") && firstUrl.equals("x")) {
				firstTitle = title;
				firstMessage = text;
				firstUrl = url;
			}
			// After a dialog was launched (count is 1), a payload equal in title, text and url to
			// the first one clears check, so it gives neither dialog nor notification, and check
			// stays false until NotificationActivity sets it again.
			if (count == 1 && firstTitle.equals(title) && firstMessage.equals(text)
					&& firstUrl.equals(url)) {

				check = false;
			}

			// While check is false the payload is dropped, for example when it arrives while a
			// dialog is still open.
			if (check) {
				if (MainActivity.mcontext != null) {
					Intent i = new Intent(context, NotificationActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The dialog gets the first* values, which hold this instance's first payload,
					// not necessarily the one just parsed.
					i.putExtra("URL_NOTIFI", firstUrl);
					i.putExtra("TITLE_NOTIFI", firstTitle);
					i.putExtra("MES_NOTIFI", firstMessage);
					context.startActivity(i);
					count = 1;
					check = false;

				} else {
					// With no MainActivity context, a status-bar notification is posted with the
					// payload just parsed.
					generateNotification(context, text, title, url);
				}
			}
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.e("GCMBaseIntentService", "Received deleted messages notification");
		// total is the count the server reports as dropped; the text goes both to displayMessage
		// and to a notification titled "Store" with an empty url.
		String message = String.format(
				"From GCM: server deleted %1$d pending messages!", total);
		// notifies user
		CommonUtilities.displayMessage(context, message);
		// notifies user
		generateNotification(context, message, "Store", "");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.e("GCMBaseIntentService", "Received error: " + errorId);
		CommonUtilities.displayMessage(context, "From GCM: error" + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.e("GCMBaseIntentService", "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context, String.format(
				"From GCM: recoverable error (%1$s).", errorId));
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * notifyID is constant, so each call replaces the earlier notification rather than adding one;
	 * after three calls a single notification shows the number 3.
	 */
	private static void generateNotification(Context context, String message,
			String title, String url) {
		int icon = R.drawable.default_icon;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int notifyID = 1;

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setContentTitle(title).setContentText(message)
				.setSmallIcon(icon);
		mBuilder.setNumber(++numMessages);
		// Tapping opens SplashScreen carrying url, title and message under the same extra keys
		// NotificationActivity reads.
		Intent resultIntent = new Intent(context, SplashScreen.class);

		resultIntent.putExtra("URL_NOTIFI", url);
		resultIntent.putExtra("TITLE_NOTIFI", title);
		resultIntent.putExtra("MES_NOTIFI", message);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// addParentStack places SplashScreen's declared parent activities beneath it, so Back from
		// it goes to them.
		stackBuilder.addParentStack(SplashScreen.class);
		stackBuilder.addNextIntent(resultIntent);
		// FLAG_ONE_SHOT lets this pending intent be sent only once; FLAG_UPDATE_CURRENT puts the
		// latest message's extras in place of those of a pending one not yet sent.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(resultPendingIntent);
		// Auto-cancel removes the notification once it is tapped.
		mBuilder.setAutoCancel(true);
		mNotificationManager.notify(notifyID, mBuilder.build());
	}

}
