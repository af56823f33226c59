/*
 * Loads the plugin list at splash time and registers each plugin's "sku" with EventListener. It
 * then dispatches the splash screen's onCreate event. onPreExecute is overridden empty, so the
 * parent's preparation step is not run. A null result or a fail status goes to the splash screen
 * as an error, and no event is dispatched. Exceptions are printed and not rethrown, so a failure
 * while parsing also means no dispatch.
 */
package com.obvofen.model.json;

import android.util.Log;
import android.view.View;

import com.obvofen.SplashScreen;
import com.obvofen.event.EventListener;
import com.obvofen.event.data.Dispatch;
import com.obvofen.fragment.FragmentAbstract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONGetPlugin extends JSONParser {

	SplashScreen splashScreen;
	FragmentAbstract fragmentAbstract;

	public JSONGetPlugin(View view, SplashScreen splashScreen) {
		super(view, splashScreen.getApplicationContext());
		this.splashScreen = splashScreen;
		// A new FragmentAbstract gives the parent a fragment and supplies the connection error
		// message used below.
		this.fragmentAbstract = new FragmentAbstract();
		this.setFAbstract(fragmentAbstract);
	}

	@Override
	protected void onPreExecute() {

	}

	/**
	 * Xử lí khi tải xong task về danh sách Plugin, sẽ kiểm tra result để xử lí tải về 
	 * một khi tải được về
	 * Thì lưu lại tên plugin, và phát sự kiện onCreate của splashScreen. 
	 * 
	 */
	@Override
	protected void onPostExecute(JSONObject jsonResult) {

		try {
			if (jsonResult == null) {
				splashScreen.setErrorConnection("Connection Error", this.fragmentAbstract.getMessage());
			} else {
				String status = jsonResult.getString("status");
				if (status.equalsIgnoreCase(STATUS_FAIL)) {
					JSONArray jsonArray = jsonResult.getJSONArray("message");

					int total = jsonArray.length();
					String message = "";
					// Messages are joined with a newline after each; an unreadable entry is
					// skipped and the partial text is logged.
					for (int i = 0; i < total; i++) {
						try {
							message += jsonArray.getString(i);
							message += "\n";
						} catch (JSONException e) {
							Log.e(STATUS_FAIL, message);
							e.printStackTrace();
						}
					}
					splashScreen.setErrorConnection(STATUS_FAIL, message);
				} else {

					JSONArray js_plugins = jsonResult.getJSONArray("data");
					for (int i = 0; i < js_plugins.length(); i++) {
						// All skus are registered before the dispatch below, so the splash
						// onCreate event already sees every plugin. A missing "sku" throws and
						// cancels the dispatch.
						EventListener.setEvent(js_plugins.getJSONObject(i).getString("sku"));
					}
					Log.e(getClass().getName(), "com.obvofen.splashScreen.onCreate");
					// The dispatch runs only after a successful status, with the splash screen
					// passed along as the event's data.
					Dispatch dispatch = new Dispatch();
					dispatch.dispatchEvent("com.obvofen.splashScreen.onCreate", splashScreen);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
