package com.obvofen.network.request;

import com.obvofen.config.Config;
import com.obvofen.http.request.ConnectServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The transport of the typed request layer, the same as http.request.Request's: a POST to
 * Config.getConnectorUrl() + endpoint with the Token header and the form field "data", on the
 * shared client, so the shop's session cookie is kept.
 */
public class CoreAPIService {

	private static CoreAPIService instance = new CoreAPIService();

	public static CoreAPIService getInstance() {
		return instance;
	}

	/**
	 * Runs on the request's background thread and returns the reply body, or "" (which no response
	 * parses) on a connection error or an HTTP status of 400 or above; never null.
	 */
	public String getDataFromServer(JSONObject params, String endpoint) {
		try {
			HttpPost httppost = new HttpPost(Config.getConnectorUrl() + endpoint);
			httppost.setHeader("Token", Config.getSecretKey());
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("data", params.toString()));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = ConnectServer.getHttpClient().execute(httppost);
			String result = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() >= 400) {
				return "";
			}
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
