package com.obvofen;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.obvofen.config.Config;
import com.obvofen.config.Constants;
import com.obvofen.http.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the shop server for the push message classes.
 */
public final class ServerUtilities {

	/**
	 * Sends the device's registration id to the shop server, which keeps it, and records the
	 * answer with GCMRegistrar.setRegisteredOnServer.
	 */
	static void register(final Context context, String registrationId) {
		JSONObject data = new JSONObject();
		try {
			data.put("device_token", registrationId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Request(null, context) {

			@Override
			protected void onPostExecute(JSONObject reply) {
				GCMRegistrar.setRegisteredOnServer(context, reply != null
						&& "SUCCESS".equals(reply.optString("status")));
			}
		}.execute(Config.getConnectorUrl() + Constants.REGISTER_DEVICE, data.toString());
	}
}
