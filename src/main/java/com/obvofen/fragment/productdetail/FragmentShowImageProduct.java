/*
 * Shows a product's images in a swipeable pager with a line indicator. onCreateView builds a
 * FragmentAdapterIZoom over the image array, using both the child and the outer fragment manager,
 * sets it on the ViewPager and links the LinePageIndicator to that pager.
 */
package com.obvofen.fragment.productdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.config.Rconfig;
import com.obvofen.helper.FragmentAdapterIZoom;
import com.viewpagerindicator.LinePageIndicator;

public class FragmentShowImageProduct extends Fragment {

	private String[] Images;
	FragmentAdapterIZoom mAdapter;

	public static FragmentShowImageProduct newInstance(String[] Images) {
		FragmentShowImageProduct mfragment = new FragmentShowImageProduct();
		mfragment.Images = Images;
		// Kept in the arguments too, for a fragment that the system recreates.
		Bundle args = new Bundle();
		args.putStringArray("images", Images);
		mfragment.setArguments(args);
		return mfragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The array comes back from the arguments that newInstance stored, so a recreated fragment
		// shows the same images.
		Images = getArguments().getStringArray("images");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				Rconfig.layout("fragment_show_image_product"), container, false);

		mAdapter = new FragmentAdapterIZoom(getChildFragmentManager(), Images,
				getFragmentManager());

		ViewPager mPager = (ViewPager) rootView.findViewById(Rconfig
				.id("pager"));
		mPager.setAdapter(mAdapter);

		LinePageIndicator mIndicator = (LinePageIndicator) rootView
				.findViewById(Rconfig.id("indicator_line"));
		// The indicator's setViewPager needs a pager that already has an adapter, so this call
		// comes after setAdapter.
		mIndicator.setViewPager(mPager);

		return rootView;
	}

}
