/*
 * Inflates the same fragment_sort layout as the sort screen into the rootView field inherited from
 * FragmentAbstract and returns it; createFilter has an empty body.
 */
package com.obvofen.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentAbstract;

public class FragmentFilter extends FragmentAbstract {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(Rconfig.layout("fragment_sort"), container,
				false);

		return rootView;
	}

	public void createFilter() {
	}
}
