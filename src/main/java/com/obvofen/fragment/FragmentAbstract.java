/*
 * Base fragment that reports its lifecycle to the event system and supplies shared dialog and
 * toast helpers. onCreate, onStart and onStop each send a named event with this fragment through a
 * new Dispatch, and onCreateView clears the activity's search category fields. Every dialog shown
 * is kept in one list, and the OK button on any of them dismisses all that are still showing. A
 * network flag lets only one connection-error dialog appear until setNetwork(false) clears it.
 */
package com.obvofen.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.event.data.Dispatch;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

public class FragmentAbstract extends Fragment {

	/**
	 * Subclasses read this to decide whether the next onCreateView should start a data request.
	 */
	protected boolean check_request;
	protected String message;
	protected View rootView;
	
	/**
	 * Set once a connection-error dialog has been shown; while it is true, showErrorConnect does
	 * nothing.
	 */
	protected boolean network = false;
	private Vector<AlertDialog> dialogs = new Vector<AlertDialog>();

	String screenName = "";
	
	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Dispatch dispatch = new Dispatch();
		// The onCreate event is sent before super.onCreate runs.
		dispatch.dispatchEvent("com.obvofen.fragmentAbstract.onCreate", this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Resets the activity's search category to id -1 and an empty name. These views must exist
		// in the activity layout, or the calls on the null lookup result fail.
		TextView cateId = (TextView) getActivity().findViewById(
				Rconfig.id("search_cateid"));
		cateId.setText("-1");
		TextView cateName = (TextView) getActivity().findViewById(
				Rconfig.id("search_catename"));
		cateName.setText("");

		// Returns the container it was given, not an inflated view; subclasses that call this
		// still inflate and return their own root.
		return container;

	}

	public void onStart() {
		super.onStart();
		Dispatch dispatch = new Dispatch();
		dispatch.dispatchEvent("com.obvofen.fragmentAbstract.startScreen", this);
	}

	public void onStop() {
		super.onStop();
		Dispatch dispatch = new Dispatch();
		dispatch.dispatchEvent("com.obvofen.fragmentAbstract.stopScreen", this);
	}
	
	public void showErrorConnect(String message){
		if(!network){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			Resources res = MainActivity.mcontext.getResources();

			builder.setTitle(Config.getText(res.getString(Rconfig.string("connection_error_title"))));
			builder.setMessage(message);
			builder.setNegativeButton(
					Config.getText(res.getString(Rconfig.string("ok_text"))),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							closeDialogs();
						}
					});
			final AlertDialog dialog = builder.create();

			dialog.show();
			dialogs.add(dialog);
			network = true;
		}
	}

	public void closeDialogs() {
		// Dialogs stay in the list after dismissal; isShowing skips the ones already closed.
		for (AlertDialog dialog : dialogs) {
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

	public void showMessage(String status, JSONArray ar) {

		int length = ar.length();
		String mes = "";
		// Each entry is followed by a newline, so ["a","b"] becomes "a\nb\n". An entry that
		// getString cannot read is skipped after its stack trace is printed.
		for (int i = 0; i < length; i++) {
			try {
				mes += ar.getString(i);
				mes += "\n";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		Resources res = MainActivity.mcontext.getResources();

		builder.setMessage(mes);
		builder.setNegativeButton(
				Config.getText(res.getString(Rconfig.string("ok_text"))),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						closeDialogs();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		dialogs.add(dialog);
	}

	public void showMessageAddCart() {
		// Shown at the centre of the screen for the long duration; the text goes through
		// Config.getText like the other labels.
		Toast toast = Toast.makeText(MainActivity.mcontext,
				Config.getText("Added to Cart"), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	
	public void showMessageSuccessPlace(String message) {
		Toast toast = Toast.makeText(MainActivity.mcontext,
				Config.getText(message), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	
	public void showErrorEnterInformation(String mes) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		Resources res = MainActivity.mcontext.getResources();

		builder.setMessage(mes);
		builder.setNegativeButton(
				Config.getText(res.getString(Rconfig.string("ok_text"))),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						closeDialogs();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		dialogs.add(dialog);
	}
	
	public void setMessage(String mes) {
		message = mes;
	}

	public String getMessage() {
		return message;
	}
	public void setNetwork(boolean net){
		this.network = net;
	}

}
