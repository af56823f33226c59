package com.obvofen.controller.banner;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.obvofen.config.Rconfig;

/**
 * Home banner slider: the flipper turns every few seconds, a swipe on a banner shows the next or
 * previous one, and a tap opens the banner's url in a browser.
 */
public class Banner {

	View rootView;
	ViewFlipper mFlipper;

	public Banner(View rootView, ViewFlipper flipper) {
		this.rootView = rootView;
		this.mFlipper = flipper;
		setNextAnimation();
		mFlipper.setFlipInterval(4000);
		mFlipper.setAutoStart(true);
		mFlipper.startFlipping();
	}

	/**
	 * Binds the touch handling of one banner view, already added to the flipper.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void onTouchEvent(final String url, View bannerView) {
		final GestureDetector detector = new GestureDetector(bannerView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onDown(MotionEvent e) {
						// true, or the detector sees no fling or tap afterwards
						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							float velocityY) {
						if (e1 == null || e2 == null
								|| Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
							return false;
						}
						if (e2.getX() < e1.getX()) {
							showNext();
						} else {
							showPrevious();
						}
						return true;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						openUrl(url);
						return true;
					}
				});
		bannerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
	}

	private void showNext() {
		mFlipper.showNext();
	}

	private void showPrevious() {
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(mFlipper.getContext(),
				Rconfig.getId("in_from_left", "anim")));
		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mFlipper.getContext(),
				Rconfig.getId("out_to_right", "anim")));
		mFlipper.showPrevious();
		// the automatic flips go forwards again
		setNextAnimation();
	}

	private void setNextAnimation() {
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(mFlipper.getContext(),
				Rconfig.getId("in_from_right", "anim")));
		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mFlipper.getContext(),
				Rconfig.getId("out_to_left", "anim")));
	}

	private void openUrl(String url) {
		if (url == null || url.trim().equals("")) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
		try {
			rootView.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
