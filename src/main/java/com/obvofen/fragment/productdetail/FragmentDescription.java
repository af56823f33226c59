/*
 * Shows the product description inside a TouchyWebView, which keeps its own touch scrolling.
 */
package com.obvofen.fragment.productdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.helper.TouchyWebView;

/**
 * The Description tab: the product's full description HTML.
 */
public class FragmentDescription extends Fragment {

	private String description;

	/**
	 * The description is put both in the field and in the arguments; onCreate reads it back from
	 * the arguments, so a recreated fragment keeps it.
	 */
	public static Fragment newInstance(String description) {
		FragmentDescription fragment = new FragmentDescription();
		fragment.description = description;
		Bundle args = new Bundle();
		args.putString("description", description);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		description = getArguments().getString("description");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TouchyWebView webView = new TouchyWebView(getActivity());
		// Wraps the fragment of HTML in html and body tags and loads it with no base URL.
		webView.loadDataWithBaseURL(null, "<html><body>" + description
				+ "</body></html>", "text/html", "charset=UTF-8", null);
		return webView;
	}
}
