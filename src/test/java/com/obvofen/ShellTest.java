/*
 * Drives the app end to end through the ShopTest harness. Each test starts it through the splash
 * screen with startApp, acts as a user would through drawer rows, links, buttons and dialogs, and
 * then checks what the screen on top or the stub shop server ends up with. Push tests feed c2dm
 * broadcasts through deliver, which runs the GCMIntentService that the receiver starts, and then
 * follow the activity or notification that results. The drawer helpers find rows by their visible
 * tv_menu text, which changes with the store's language.
 */
package com.obvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.gcm.GCMRegistrar;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentAdvertise;
import com.obvofen.fragment.FragmentCategory;
import com.obvofen.fragment.FragmentCMS;
import com.obvofen.fragment.FragmentSearch;
import com.obvofen.fragment.customer.FragmentSignIn;
import com.obvofen.helper.Utils;
import com.obvofen.paypal.PaypalObvofen;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ShellTest extends ShopTest {

	/**
	 * Push payload shared by the push tests. The title, message and url asserted for the
	 * running-app dialog come from here, so changing it means changing those checks.
	 */
	static final String PUSH = "{\"title\":\"Sale\",\"message\":\"All shirts -20%\",\"url\":\"https://shop.example/sale\"}";

	@Test
	public void drawerRowOpensCmsPage() {
		MainActivity main = startApp();
		tapDrawerRow(main, "About Us");
		// screen waits until a FragmentCMS is on top with a view, and then idles so that its
		// content has been posted before texts reads it.
		assertTrue(texts(screen(FragmentCMS.class)).contains("We sell clothing"));
	}

	@Test
	public void signInPrivacyLinkOpensPrivacyPage() {
		MainActivity main = startApp();
		tapDrawerRow(main, "My Account");
		// tap sends a real press and release instead of calling performClick, so the link is
		// reached through the same touch path a user takes.
		tap(find(screen(FragmentSignIn.class), "lable_privacy"));
		assertTrue(texts(screen(FragmentCMS.class)).contains("never sell it"));
	}

	@Test
	public void storeRowSwitchesCurrencyAndLanguageAndSurvivesRestart() throws Exception {
		// switchStore follows the SplashScreen restart that the store row starts, so french is the
		// activity after the switch.
		MainActivity french = switchStore(startApp(), "Fran\u00e7ais");
		// Prices arrive by request, so waitUntil keeps running the main looper until the spot
		// product shows the euro price.
		waitUntil(() -> texts(find(french, "tt_spotproduct")).contains("49.00\u20ac"));
		assertTrue(drawerLabels(french).containsAll(Arrays.asList("Accueil", "Mon compte")));

		// resetApp clears the Utils statics, including the cached preferences field, so whatever
		// survives into the second start must come from stored data rather than from memory.
		resetApp();
		MainActivity again = startApp();
		waitUntil(() -> texts(find(again, "tt_spotproduct")).contains("49.00\u20ac"));
		assertTrue(drawerLabels(again).contains("Accueil"));
	}

	@Test
	public void storeWithoutLanguageFileShowsTheTextsAsTheyAre() {
		// Switching to French and then back to English checks that the French labels are replaced,
		// not merely never loaded.
		MainActivity english = switchStore(switchStore(startApp(), "Fran\u00e7ais"), "English");
		waitUntil(() -> texts(find(english, "tt_spotproduct")).contains("$49.00"));
		assertTrue(drawerLabels(english).containsAll(Arrays.asList("Home", "My Account")));
	}

	@Test
	public void pushRegistrationReachesTheShopServer() {
		startApp();
		Context app = RuntimeEnvironment.getApplication();
		// the app registered with the sender id of the store view
		assertEquals("104857600123", app.getSharedPreferences("com.google.android.gcm",
				Context.MODE_PRIVATE).getString("senders", ""));
		// deliver hands this registration result to the app's service. isRegisteredOnServer
		// becomes true only after the token has been sent on to the shop server.
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra(
				"registration_id", "device-42"));
		waitUntil(() -> GCMRegistrar.isRegisteredOnServer(app));
		// The stub server records each token it receives, so a list holding one entry means the
		// registration was sent exactly once.
		assertEquals(Arrays.asList("device-42"), server.deviceTokens());
	}

	@Test
	public void pushWhileRunningShowsDialogWhoseShowOpensTheUrl() {
		MainActivity main = startApp();
		// pushToRunningApp delivers PUSH and builds the NotificationActivity that the running app
		// starts; that activity's dialog is then the latest alert.
		NotificationActivity dialogActivity = pushToRunningApp(main);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sale", shadowOf(dialog).getTitle().toString());
		assertEquals("All shirts -20%", shadowOf(dialog).getMessage().toString());
		// The positive button must both finish the dialog activity and load the push url into the
		// web view of FragmentAdvertise.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(dialogActivity.isFinishing());
		FragmentAdvertise advertise = (FragmentAdvertise) shown();
		WebView web = find(advertise.getView(), "webview_advertise");
		assertEquals("https://shop.example/sale", shadowOf(web).getLastLoadedUrl());

		// the next push is shown too
		pushToRunningApp(main);
		// pushToRunningApp already asserts that a second NotificationActivity started; the
		// negative button just closes its dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
	}

	@Test
	public void pushWhileNotRunningPostsNotificationThatOpensTheStart() throws Exception {
		// no MainActivity is alive
		MainActivity.mcontext = null;
		// With mcontext cleared, the test expects a posted notification rather than a started
		// dialog activity.
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", PUSH));
		waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
		// a second push takes the first one's place, and its tap opens the second message
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message",
				"{\"title\":\"Lamp sale\",\"message\":\"Table Lamp 450.00\",\"url\":\"https://shop.example/lamp\"}"));
		waitUntil(() -> "Lamp sale".equals(String.valueOf(shadowOf(
				shadowOf(manager).getAllNotifications().get(0)).getContentTitle())));
		// After two pushes only one notification remains, and it carries the second push's title.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// Sending the content intent must start SplashScreen, and starting the app from that
		// intent must go on to a NotificationActivity that carries the second message.
		notification.contentIntent.send();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashScreen.class.getName(), open.getComponent().getClassName());

		MainActivity main = startApp(open);
		Intent shown = shadowOf(main).getNextStartedActivity();
		assertEquals(NotificationActivity.class.getName(), shown.getComponent().getClassName());
		Robolectric.buildActivity(NotificationActivity.class, shown).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Lamp sale", shadowOf(dialog).getTitle().toString());
		assertEquals("Table Lamp 450.00", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		WebView web = find(((FragmentAdvertise) shown()).getView(), "webview_advertise");
		assertEquals("https://shop.example/lamp", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void scannedBarcodeIsSearched() {
		MainActivity main = startApp();
		find(main, "img_barcode").performClick();
		// The barcode button starts a scan for a result. receiveResult answers it with
		// SCAN_RESULT, and the app is expected to search for that text.
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "Garden Hose"));
		View results = screen(FragmentSearch.class);
		waitUntil(() -> texts(results).contains("Garden Hose"));
	}

	@Test
	public void paypalReportShowsTheServerAnswer() {
		startApp();
		// The invoice number given here reappears in the error text, which shows that the dialog's
		// message is built from the server's answer for this order.
		Intent report = new Intent(RuntimeEnvironment.getApplication(), PaypalObvofen.class)
				.putExtra("invoice_number", "100000001").putExtra("payment_id", "PAY-7");
		PaypalObvofen paypal = Robolectric.buildActivity(PaypalObvofen.class, report).setup().get();
		// ProgressDialog is a subclass of AlertDialog, so the wait skips it to reach the dialog
		// holding the answer.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The payment of order 100000001 is not confirmed.\n",
				shadowOf(error).getMessage().toString());
		// Any progress dialog shown during the request must have been dismissed by the time the
		// answer appears.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog) {
				assertFalse(d.isShowing());
			}
		}
		// Confirming the error dialog closes PaypalObvofen.
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(paypal.isFinishing());
	}

	@Test
	public void drawerRowOpensOnTheFirstScreenBelowIt() {
		MainActivity main = startApp();
		tapDrawerRow(main, "Categories");
		screen(FragmentCategory.class);
		// the second search takes the first one's place
		CatalogTest.search(main, "shirt");
		CatalogTest.search(main, "cap");
		screen(FragmentSearch.class);
		tapDrawerRow(main, "My Account");
		screen(FragmentSignIn.class);
		tapDrawerRow(main, "About Us");
		screen(FragmentCMS.class);
		// After four more screens the back stack holds only two entries, and one Back returns to
		// Categories. Drawer rows and repeated searches therefore do not pile up entries above the
		// first screen.
		assertEquals(2, MainActivity.fragmentManager.getBackStackEntryCount());
		main.onBackPressed();
		screen(FragmentCategory.class);
	}

	@Test
	public void listSizedToItsRowsIsAsHighAsThey() {
		MainActivity main = startApp();
		ListView list = find(main, "navigation_list");
		// getListViewSize sets the list's height from its rows. For example, 6 rows at density 1.5
		// need at least 6 × 48 × 1.5 = 432 pixels.
		Utils.getListViewSize(list, 0);
		// each drawer row is at least 48dp high
		float density = main.getResources().getDisplayMetrics().density;
		assertTrue(list.getLayoutParams().height >= list.getAdapter().getCount() * 48 * density);
	}

	// ---------------------------------------------------------------- helpers

	static List<String> drawerLabels(MainActivity main) {
		ListView list = find(main, "navigation_list");
		List<String> labels = new java.util.ArrayList<String>();
		// Each row view is built fresh from the adapter with no recycled view, so labels come in
		// adapter order and indexOf gives the right position for tapDrawerRow.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.add(((android.widget.TextView) list.getAdapter().getView(i, null, list)
					.findViewById(Rconfig.id("tv_menu"))).getText().toString());
		}
		return labels;
	}

	static void tapDrawerRow(MainActivity main, String label) {
		ListView list = find(main, "navigation_list");
		int position = drawerLabels(main).indexOf(label);
		// When no row has that label, the test fails with the label as its message.
		assertTrue(label, position >= 0);
		// The position is passed as both position and id, and idle then runs whatever the click
		// posts.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Taps the store's drawer row and follows the start that it makes. */
	MainActivity switchStore(MainActivity main, String store) {
		tapDrawerRow(main, store);
		// A store row restarts the app through SplashScreen instead of changing the screen in
		// place.
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
		return startApp(restart);
	}

	/** Delivers a c2dm broadcast to the app's receiver and runs the service it starts. */
	static void deliver(Intent broadcast) {
		Application app = RuntimeEnvironment.getApplication();
		// Adding the package's category lets the app's receiver match the broadcast. Robolectric
		// only records the started service, so it is built and given one start command by hand.
		app.sendBroadcast(broadcast.addCategory(app.getPackageName()));
		idle();
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
	}

	static NotificationActivity pushToRunningApp(MainActivity main) {
		Application app = RuntimeEnvironment.getApplication();
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", PUSH));
		// The one-element array lets the lambda hand back the started intent, because a lambda
		// cannot assign a local variable.
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(NotificationActivity.class.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(NotificationActivity.class, started[0]).setup().get();
	}
}
