/*
 * Page fragment that shows one image with pinch zoom from the PhotoView library. newInstance puts
 * the source string into the arguments, and onCreate reads it back, so a recreated fragment keeps
 * its source. onCreateView inflates the gallery layout and loads the source through
 * DrawableManager.fetchDrawableDetailOnThread. It then attaches a PhotoViewAttacher to the image
 * view.
 */
package com.obvofen.helper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvofen.config.Rconfig;
import com.obvofen.image.loader.DrawableManager;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FragmentImageZoom extends Fragment {
	private String res;

	/**
	 * Static, so every instance shares one value, and each newInstance call overwrites it with the
	 * manager passed last.
	 */
	static FragmentManager frManager;
	PhotoViewAttacher mAttacher;

	public static FragmentImageZoom newInstance(String resource,
			String[] Images, FragmentManager frm) {
		FragmentImageZoom fragment = new FragmentImageZoom();
		frManager = frm;
		fragment.res = resource;
		// Kept in the arguments too, for a fragment that the system recreates.
		Bundle args = new Bundle();
		args.putString("res", resource);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getArguments().getString("res");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(Rconfig.layout("layout_galery_image"),
				container, false);
		ImageView imv_image = (ImageView) rootView
				.findViewById(Rconfig.id("iv_sPham"));
		DrawableManager.fetchDrawableDetailOnThread(res, imv_image);

		// The attacher is held in a field for as long as the fragment instance lives, and a new
		// one replaces it each time the view is recreated.
		mAttacher = new PhotoViewAttacher(imv_image);

		return rootView;
	}
}
