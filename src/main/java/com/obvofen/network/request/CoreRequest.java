package com.obvofen.network.request;

import android.content.Context;
import android.os.AsyncTask;

import com.obvofen.network.delegate.Delegate;

import org.json.JSONObject;

/**
 * Base of the Request* classes. The caller hands the JSON parameters to execute; makeRequest runs
 * in the background and onPostExecute hands the parsed reply to the delegate.
 */
public abstract class CoreRequest extends AsyncTask<JSONObject, Void, String> {

	protected Delegate mDelegate;
	protected JSONObject mJsonParams = new JSONObject();

	public CoreRequest(Delegate delegate, Context context) {
		this.mDelegate = delegate;
	}

	protected abstract String makeRequest();

	@Override
	protected String doInBackground(JSONObject... params) {
		if (params.length > 0 && params[0] != null) {
			mJsonParams = params[0];
		}
		return makeRequest();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}
}
