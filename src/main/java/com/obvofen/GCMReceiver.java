package com.obvofen;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * Implementation of GCMBroadcastReceiver that hard-codes the intent service to
 * be used.
 */
public class GCMReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		// This must match GCMIntentService's fully qualified name, or messages will not reach it.
		return "com.obvofen.GCMIntentService";
	}

}
