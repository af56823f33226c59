package com.obvofen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvofen.config.Rconfig;

/**
 * Shows the page of a pushed message's url.
 */
public class FragmentAdvertise extends FragmentAbstract {

	String url = "";

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(Rconfig.layout("fragment_advertise"),
				container, false);
		WebView webView = (WebView) rootView.findViewById(Rconfig.id("webview_advertise"));
		// Links open in the same view instead of leaving the app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		return rootView;
	}
}
