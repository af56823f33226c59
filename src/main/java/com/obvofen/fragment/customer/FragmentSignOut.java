/*
 * Starts the sign-out request as soon as the view is inflated, handing it the view, this fragment
 * and the backStack flag.
 */
package com.obvofen.fragment.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.helper.RequestData;

/**
 * Shows the loading view while the sign-out request runs; JSONSignOut then replaces or pops it.
 */
public class FragmentSignOut extends FragmentAbstract {

	boolean backStack;

	/**
	 * backStack lives only in a field, not the arguments, so a fragment recreated by the system
	 * sees false.
	 */
	public static FragmentSignOut newInstance(boolean backStack) {
		FragmentSignOut fragment = new FragmentSignOut();
		fragment.backStack = backStack;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(Rconfig.layout("fragment_sign_out"), container, false);
		RequestData.requestSignOut(rootView, this, backStack);
		return rootView;
	}
}
