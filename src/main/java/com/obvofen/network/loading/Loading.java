/*
 * Builds an overlay with a centred progress bar and attaches it, at full size, to a
 * RelativeLayout, LinearLayout or TableLayout host. createLoading must run first, since it creates
 * rootView, which show, dismiss and isShow all read. Any other view type gets an overlay that is
 * built but never added.
 */
package com.obvofen.network.loading;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

public class Loading {
	private View mView;
	/**
	 * Zero in both width and height means the size is taken from the host view when the overlay is
	 * created.
	 */
	private int width = 0;
	private int height = 0;
	private RelativeLayout rootView;

	public Loading(View view) {
		mView = view;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void createLoading() {
		createView(mView);
		if (mView instanceof RelativeLayout) {
			init((RelativeLayout) mView);
		} else if (mView instanceof LinearLayout) {
			init((LinearLayout) mView);
		} else if (mView instanceof TableLayout) {
			init((TableLayout) mView);
		}
	}
	
	private void createView(View view){
		// The host is measured only when both are zero; setting just one leaves the other at zero.
		// getWidth and getHeight return zero until the view has been laid out.
		if(width == 0 && height == 0){
			width = view.getWidth();
			height = view.getHeight();
		}
		Context context = view.getContext();
		ProgressBar progressBar = new ProgressBar(context);
		rootView = new RelativeLayout(context);
		// The progress bar gets a fifth of each side: a 500 by 1000 size gives a 100 by 200 bar.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width/5, height/5);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootView.setBackgroundColor(Color.parseColor("#90000000"));
		rootView.addView(progressBar, params);
	}
	
	private void init(RelativeLayout view) {
		android.widget.RelativeLayout.LayoutParams paramsP = new android.widget.RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.addView(rootView, paramsP);
	}

	private void init(LinearLayout view) {
		android.widget.LinearLayout.LayoutParams paramsP = new android.widget.LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.addView(rootView, paramsP);
	}

	private void init(TableLayout view) {
		android.widget.TableLayout.LayoutParams paramsP = new android.widget.TableLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.addView(rootView, paramsP);
	}

	public void show() {
		// Only a GONE overlay is made visible; one set to INVISIBLE stays hidden.
		if (rootView.getVisibility() == View.GONE) {
			rootView.setVisibility(View.VISIBLE);
		}
	}

	public void dismiss() {
		if (rootView.getVisibility() == View.VISIBLE) {
			rootView.setVisibility(View.GONE);
		}
	}

	public boolean isShow() {
		if (rootView.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}
}
