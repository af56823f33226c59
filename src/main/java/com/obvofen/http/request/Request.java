/*
 * Overrides ConnectServer's doInBackground to post a payload to a URL and return the response body
 * as a JSONObject. The payload goes out as a UTF-8 form field, the request carries a Token header
 * from Config, and the body is read line by line, then parsed. A timeout, an I/O error, a status
 * of 400 or more, or a JSON failure returns null. In those cases, when a FragmentAbstract was
 * attached with setFAbstract, a message is also set on it. Two helpers show alert dialogs built
 * from named string resources.
 */
package com.obvofen.http.request;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentAbstract;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class Request extends ConnectServer {
	Context context;
	protected View view;
	String partUrl;
	/**
	 * Optional; when null, failures are only logged and no message reaches the screen.
	 */
	FragmentAbstract fAbstract;

	public Request(View view, Context context) {
		this.view = view;
		this.context = context;
	}

	public void setFAbstract(FragmentAbstract f) {
		this.fAbstract = f;
	}

	@Override
	protected JSONObject doInBackground(String... str) {
		// str must hold at least two entries: the full URL at index 0 and the raw payload at index
		// 1.
		partUrl = str[0];
		InputStream is = null;
		String result = "";
		JSONObject jsonObject = null;
		try {
			String url = partUrl;
			HttpPost httppost = new HttpPost(url);
			httppost.setHeader("Token", Config.getSecretKey());

			List<NameValuePair> nameValuePairs = getPostData(str[1]);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			// The connect timeout is 6000 ms and the read timeout 60000 ms; both are written into
			// the client's params right before execute, so they apply to this call.
			HttpConnectionParams.setConnectionTimeout(getHttpClient().getParams(), 6000);
			HttpConnectionParams.setSoTimeout(getHttpClient().getParams(), 60000);
			getHttpClient().getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
			HttpResponse response = getHttpClient().execute(httppost);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// A 4xx or 5xx status closes the body and becomes an IOException with the reason
			// phrase, so it gets the generic connection message below.
			if (statusCode >= 400) {
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

			// Bytes are decoded as UTF-8, the charset of JSON, whatever charset the response
			// declares.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			result = sb.toString();
			jsonObject = new JSONObject(result);

		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException is an IOException, so this catch must stay above the
			// IOException one or timeouts would get the generic connection message.
			Log.e(getClass().getName(), "ERROR1: " + e.getMessage());
			if (fAbstract != null) {
				fAbstract.setMessage("The request timed out");
			}
		} catch (IOException e) {
			Log.e(getClass().getName(), "ERROR2: " + e.getMessage());
			e.printStackTrace();
			if (fAbstract != null) {
				fAbstract.setMessage("Connection error. Please check your internet connection");
			}

		} catch (JSONException ex) {
			// Reached when the body is empty or not a JSON object, e.g. an HTML page sent with
			// status 200.
			Log.e(getClass().getName(), "ERROR3: " + ex.getMessage());
			ex.printStackTrace();
			if (fAbstract != null) {
				fAbstract.setMessage("A connection failure occurred");
			}
		}
		return jsonObject;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(JSONObject jsonObject) {
		super.onPostExecute(jsonObject);
	}

	protected List<NameValuePair> getPostData(String str) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// Example: the payload {"a":1} is sent as the single form field data=%7B%22a%22%3A1%7D;
		// subclasses can override this to send other fields.
		nameValuePairs.add(new BasicNameValuePair("data", str));
		return nameValuePairs;
	}

	// show warning no connect to internet
	public void showWarningNoConnectToServer() {
		// Needs a Context able to host a dialog; the OK button has no listener, so pressing it
		// only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		Resources res = this.context.getResources();
		builder.setTitle(res.getString(Rconfig.string("no_network_title")));
		builder.setMessage(res.getString(Rconfig.string("no_network_message")));

		builder.setNegativeButton(res.getString(Rconfig.string("ok_text")), null);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void showErrorConnect(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		Resources res = this.context.getResources();
		builder.setTitle(res.getString(Rconfig.string("connection_error_title")));
		builder.setMessage(message);

		builder.setNegativeButton(res.getString(Rconfig.string("ok_text")), null);

		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
