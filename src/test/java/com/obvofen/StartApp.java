package com.obvofen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;

/**
 * The start command (see README): starts the shop server replacement, launches the app from
 * SplashScreen as Android launches it, lets it reach the home screen and prints what it shows.
 * Not part of the test run.
 */
public class StartApp extends ShopTest {

	@Test
	public void start() {
		MainActivity main = startApp();
		ViewGroup spots = find(main, "tt_spotproduct");
		ViewFlipper banners = find(main, "banner_slider");
		waitUntil(() -> spots.getChildCount() > 0 && banners.getChildCount() > 0);
		idle();
		StringBuilder out = new StringBuilder("\n==== Home screen ====\n");
		out.append(texts(find(main, "l_signIn")).replace('\n', ' ').trim()).append('\n');
		for (int i = 0; i < banners.getChildCount(); i++) {
			ImageView image = find(banners.getChildAt(i), "image_banner_home");
			out.append("[banner ").append(i + 1).append(": image ")
					.append(image.getDrawable() == null ? "loading" : "shown").append("]\n");
		}
		// Each spot group is a title, then a row of products, each a name over its price, or over
		// its regular price and its lower price.
		for (int i = 0; i < spots.getChildCount(); i++) {
			View group = spots.getChildAt(i);
			if (group instanceof TextView) {
				out.append(((TextView) group).getText()).append('\n');
				continue;
			}
			ViewGroup row = (ViewGroup) ((ViewGroup) group).getChildAt(0);
			for (int j = 0; j < row.getChildCount(); j++) {
				out.append("  ").append(texts(row.getChildAt(j)).trim().replace("\n", "  ")).append('\n');
			}
		}
		System.out.println(out);
	}
}
