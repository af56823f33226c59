/*
 * Shows a loading placeholder: onCreateView inflates the loading_view layout without attaching it
 * to the container and keeps the result in rootView.
 */
package com.obvofen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.config.Rconfig;

public class FragmentLoading extends FragmentAbstract {

	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(Rconfig.layout("loading_view"),
				container, false);
		return rootView;
	}
}
