package com.obvofen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.helper.RequestData;
import com.obvofen.helper.Utils;
import com.obvofen.language.ReadXMLLanguage;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

/**
 * Launcher. Loads the stores, then the store view (Config), and in parallel the plugins and the
 * CMS pages, then opens MainActivity. A connection error shows a dialog whose button loads
 * everything again.
 */
public class SplashScreen extends Activity {

	View rootView;
	AlertDialog errorDialog;
	/**
	 * Set on the first error; changeView then waits for the retry.
	 */
	boolean failed = false;
	boolean changed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.loadData(this);
		// The settings resource holds the shop's address and token. They are copied on every
		// start, as a store with use_store rewrites the base URL.
		Config.setBase_url(getString(Rconfig.string("base_url")));
		Config.setSecretKey(getString(Rconfig.string("secret_key")));

		rootView = getLayoutInflater().inflate(Rconfig.layout("activity_splash"), null);
		setContentView(rootView);

		startRequests();
	}

	/**
	 * The parsers append to the store and CMS lists, so they are emptied first.
	 */
	void startRequests() {
		failed = false;
		Utils.storeslist.clear();
		Utils.cmslist.clear();
		RequestData.requestGetStore(rootView, this);
		RequestData.requestGetPlugin(rootView, this);
		RequestData.requestGetCms(rootView, this);
	}

	/**
	 * Called by JSONGetStores once the store list is in Utils.storeslist.
	 */
	public void requestStoreView() {
		if (Utils.storeslist.isEmpty()) {
			// Utils.getStoreId needs a store unless one was saved
			setErrorConnection(Config.getText("Connection Error"),
					Config.getText("The shop has no store."));
			return;
		}
		RequestData.requestStoreView(rootView, this, Utils.getStoreId());
	}

	/**
	 * Called by JSONGetStoreView once Config is filled: opens MainActivity with the push message
	 * extras, if any, and closes the splash.
	 */
	public void changeView() {
		if (failed || changed || isFinishing()) {
			return;
		}
		changed = true;
		loadLanguage();
		// The store view has given the sender id: register once for push messages.
		if (!Config.getSenderId().equals("")
				&& GCMRegistrar.getRegistrationId(this).equals("")) {
			GCMRegistrar.register(this, Config.getSenderId());
		}
		Intent intent = new Intent(this, MainActivity.class);
		Intent received = getIntent();
		if (received != null && received.getStringExtra("URL_NOTIFI") != null) {
			intent.putExtra("URL_NOTIFI", received.getStringExtra("URL_NOTIFI"));
			intent.putExtra("TITLE_NOTIFI", received.getStringExtra("TITLE_NOTIFI"));
			intent.putExtra("MES_NOTIFI", received.getStringExtra("MES_NOTIFI"));
		}
		startActivity(intent);
		finish();
	}

	/**
	 * The texts of the store's language, from the asset language/<locale_identifier>.xml. A
	 * language without a file (English) shows the texts as they are.
	 */
	void loadLanguage() {
		String file = Config.getLocale_identifier() + ".xml";
		Map<String, String> languages = null;
		try {
			if (Arrays.asList(getAssets().list("language")).contains(file)) {
				ReadXMLLanguage readXMLLanguage = new ReadXMLLanguage(this);
				readXMLLanguage.parseXML("language/" + file);
				languages = readXMLLanguage.getLanguages();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Config.setLanguages(languages);
	}

	/**
	 * Shows one dialog at a time, not cancelable; its button starts all requests again.
	 */
	public void setErrorConnection(String title, String message) {
		failed = true;
		if (changed || isFinishing()
				|| (errorDialog != null && errorDialog.isShowing())) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Config.getText(title));
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(Config.getText("Try Again"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startRequests();
					}
				});
		errorDialog = builder.create();
		errorDialog.show();
	}
}
