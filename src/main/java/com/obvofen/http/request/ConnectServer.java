package com.obvofen.http.request;

import android.os.AsyncTask;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.json.JSONObject;

/**
 * Base of every request task: params are the URL and the payload, the result is the reply. All
 * requests share one HTTP client, so the shop's session cookie (cart, checkout, sign-in) is kept
 * between them, and settings made on it apply to the next execute.
 */
public abstract class ConnectServer extends AsyncTask<String, Void, JSONObject> {

	private static DefaultHttpClient httpClient;

	public ConnectServer() {
	}

	/**
	 * Returns the shared client, created on first use; static, as CoreAPIService posts with it too.
	 * Its connection manager is thread safe, as requests run in parallel on the thread pool.
	 */
	public static HttpClient getHttpClient() {
		synchronized (ConnectServer.class) {
			if (httpClient == null) {
				PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
				manager.setMaxTotal(20);
				manager.setDefaultMaxPerRoute(10);
				httpClient = new DefaultHttpClient(manager);
			}
			return httpClient;
		}
	}
}
