/*
 * Page fragment that shows one image and gives the whole image list to a click handler.
 * newInstance puts the source string and the list into the arguments, and onCreate reads them back
 * from there. onCreateView then inflates the gallery layout and passes the source and image view
 * to DrawableManager.fetchDrawableOnThread. It also hands the view and the list to
 * ProductDetailController.onClickViewImage.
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
import com.obvofen.controller.catalog.product.ProductDetailController;
import com.obvofen.image.loader.DrawableManager;

public final class FragmentImage extends Fragment {

	private String res;
	private String[] Images;
	public static FragmentImage newInstance(String resource, String[] Images,
			FragmentManager frm) {
		FragmentImage fragment = new FragmentImage();

		fragment.res = resource;
		fragment.Images = Images;
		// Kept in the arguments too, for a fragment that the system recreates.
		Bundle args = new Bundle();
		args.putString("res", resource);
		args.putStringArray("images", Images);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is only non-null here when the fragment was built through newInstance or
		// restored with its arguments; otherwise this line throws.
		res = getArguments().getString("res");
		Images = getArguments().getStringArray("images");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(Rconfig.layout("layout_galery_image"),
				container, false);

		ImageView imv_image = (ImageView) rootView
				.findViewById(Rconfig.id("iv_sPham"));
		DrawableManager.fetchDrawableOnThread(res, imv_image);
		// A new controller is made for each view creation, and only its click wiring on this image
		// view is used.
		ProductDetailController productDetailController = new ProductDetailController();
		productDetailController.onClickViewImage(imv_image, Images);

		return rootView;
	}
}
