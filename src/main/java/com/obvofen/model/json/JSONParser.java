/*
 * Base for the JSON response handlers. It holds the FAIL and SUCCESS status strings and shows a
 * loading view in place of the request's view. onPreExecute hides every child of the view and adds
 * the inflated loading layout; onPostExecute removes it and makes every remaining child visible.
 */
package com.obvofen.model.json;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.config.Rconfig;
import com.obvofen.http.request.Request;

import org.json.JSONObject;

public class JSONParser extends Request {

	View loadingView;
	protected String STATUS_FAIL = "FAIL";
	protected String STATUS_SUCCESS = "SUCCESS";

	protected boolean network = false;

	public JSONParser(View view, Context context) {
		super(view, context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		LayoutInflater inflater = (LayoutInflater) view.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view given to the constructor must be a ViewGroup, or this cast throws
		// ClassCastException.
		ViewGroup viewGroup = (ViewGroup) view;
		loadingView = inflater
				.inflate(Rconfig.layout("loading_view"), viewGroup, false);
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			child.setVisibility(View.GONE);
		}
		viewGroup.addView(loadingView);
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);
		ViewGroup viewGroup = (ViewGroup) view;
		viewGroup.removeView(loadingView);
		// Every child becomes VISIBLE, including children that were GONE or INVISIBLE before
		// onPreExecute hid them.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			child.setVisibility(View.VISIBLE);
		}
	}
}
