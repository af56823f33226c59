package com.obvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends ShopTest {

	@Test
	public void startShowsSpotProductsAndBanners() {
		MainActivity main = startApp();
		ViewGroup spots = find(main, "tt_spotproduct");
		ViewFlipper banners = find(main, "banner_slider");
		waitUntil(() -> spots.getChildCount() > 0 && banners.getChildCount() > 0);
		String shown = texts(main.getWindow().getDecorView());
		System.out.println(shown);
		assertTrue(shown, shown.contains("Sign In"));
	}

	@Test
	public void serverDownShowsTheSplashError() {
		stopServer();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}
}
