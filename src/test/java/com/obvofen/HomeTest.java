/*
 * Robolectric tests for start-up: the splash screen against the server, the home screen's spot
 * products and banner slider, and the tablet sign-in popup. home starts the app and waits until
 * the spot product area and the banner flipper both have children; other test classes can call it
 * with their own ShopTest. Two splash tests break the server first, one by stopping it and one by
 * removing the plugin list from its data through reflection. They then check that the splash
 * screen shows a dialog and starts no next activity.
 */
package com.obvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

/** The start up to the home screen, its banners and the tablet popups. */
public class HomeTest extends ShopTest {

	/**
	 * Takes the test instance because startApp belongs to the ShopTest instance.
	 */
	static MainActivity home(ShopTest test) {
		MainActivity main = test.startApp();
		ViewGroup spots = find(main, "tt_spotproduct");
		ViewFlipper banners = find(main, "banner_slider");
		waitUntil(() -> spots.getChildCount() > 0 && banners.getChildCount() > 0);
		return main;
	}

	@Test
	public void startShowsTheServersSpotProductsAndBanners() {
		MainActivity main = home(this);
		String shown = texts(find(main, "tt_spotproduct"));
		// Each spot product shows its name, then its regular price, then the special price where
		// there is one.
		assertTrue(shown, shown.startsWith("Best Sellers\nCustom Tailored Shirt\n$59.00\n$49.00\n"));
		assertTrue(shown, shown.contains("New Arrivals\nUSB-C Cable\n$12.00\n"));
		assertTrue(texts(find(main, "l_signIn")).contains("Sign In"));
		assertEquals(2, ((ViewFlipper) find(main, "banner_slider")).getChildCount());
	}

	@Test
	public void bannerTapOpensItsUrl() {
		MainActivity main = home(this);
		ViewFlipper banners = find(main, "banner_slider");
		// Taps the second banner; the app must start an ACTION_VIEW intent with that banner's
		// address.
		tap(banners.getChildAt(1));
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://shop.example/new-phones", opened.getDataString());
	}

	@Test
	public void serverDownShowsTheSplashErrorAndTryAgainGoesOn() throws Exception {
		// With the server stopped, the splash screen's first request fails and a dialog appears
		// instead of the next activity.
		stopServer();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(splash).getNextStartedActivity());

		runServer();
		// With the server running again, the positive button retries, and the wait ends once the
		// splash screen starts an activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shadowOf(splash).getNextStartedActivity() != null);
	}

	@Test
	public void pluginFailReplyShowsItsMessageOnTheSplash() throws Exception {
		// The shop's data has no plugin list, so the server answers the plugin request with FAIL.
		Field data = ShopServer.class.getDeclaredField("data");
		data.setAccessible(true);
		// Holds the server object's monitor while editing its data, so the edit does not
		// interleave with code that locks the same object.
		synchronized (server) {
			((JSONObject) data.get(server)).remove("plugins");
		}
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("FAIL", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("plugins"));
		// Lets pending work run so that any late start of the next activity would be seen.
		idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletPopupGoesBackToItsFirstScreen() {
		MainActivity main = home(this);
		tap(find(main, "l_signIn"));
		// On a tablet the sign-in screens open in a DialogFragment tagged "dialog" rather than in
		// the main container.
		DialogFragment popup = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
		View back = find(popup.getView(), "bt_back");
		// The back button is hidden on the popup's first screen, shows after moving to account
		// creation, and hides again once back on sign-in.
		assertEquals(View.GONE, back.getVisibility());

		tap(find(popup.getView(), "bt_createAccount"));
		assertEquals(View.VISIBLE, back.getVisibility());
		tap(back);
		assertEquals(View.GONE, back.getVisibility());
		assertTrue(texts(popup.getView()).contains("Sign In"));
	}
}
