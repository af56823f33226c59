package com.obvofen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.millpaginas.xava.R;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.helper.Utils;
import com.obvofen.http.request.ConnectServer;

import java.io.File;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/**
 * The harness of the app's tests: the shop server replacement runs on the port of the app's
 * base_url setting, with fresh data for each test, and the app starts as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

	static ShopServer server;

	@Before
	public void startServer() throws Exception {
		runServer();
		server.reset();
		resetApp();
	}

	/** Starts the server, if it isn't running, on the port of the app's base_url setting. */
	protected static void runServer() throws Exception {
		if (server == null) {
			URI url = URI.create(RuntimeEnvironment.getApplication().getString(R.string.base_url));
			server = new ShopServer(url.getPort(), RuntimeEnvironment.getApplication().getString(
					R.string.secret_key), new File("stubs/server/shop.json"));
			listen(server);
		}
	}

	/** Another build on this machine may hold the port for a while: wait for it. */
	static void listen(ShopServer shop) throws InterruptedException {
		for (int second = 0;; second++) {
			try {
				shop.start();
				return;
			} catch (UncheckedIOException e) {
				if (second > 900) {
					throw e;
				}
				Thread.sleep(1000);
			}
		}
	}

	@After
	public void finishRequests() {
		idle();
	}

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** The app keeps its state in statics, which live as long as the test's class loader. */
	static void resetApp() throws Exception {
		Field preferences = Utils.class.getDeclaredField("sharedpreferences");
		preferences.setAccessible(true);
		preferences.set(null, null);
		Utils.isSignIn = false;
		Utils.storeslist.clear();
		Utils.cmslist.clear();
	}

	/** Launches SplashScreen and returns the MainActivity that it opens. */
	protected MainActivity startApp() {
		return startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
	}

	protected MainActivity startApp(Intent launch) {
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
	}

	/**
	 * Runs the main looper, its clock going on as time passes, until the condition holds; requests
	 * run on background threads.
	 */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets running requests finish and runs what they post. */
	protected static void idle() {
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(View root, String id) {
		T view = (T) root.findViewById(Rconfig.id(id));
		assertNotNull(id, view);
		return view;
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(Activity activity, String id) {
		return find(activity.getWindow().getDecorView(), id);
	}

	/** The texts of the shown TextViews under root, one per line. */
	protected static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Taps a view as a user does: a press and a release, which make the click if any. */
	protected static void tap(View view) {
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	/** The screen on top: the popup's on a tablet while it shows, else the main container's. */
	static Fragment shown() {
		Fragment popup = MainActivity.fragmentManager.findFragmentByTag("dialog");
		if (popup != null && popup.isAdded() && !popup.isRemoving())
			return popup.getChildFragmentManager().findFragmentById(Rconfig.id("popup_container"));
		return MainActivity.fragmentManager.findFragmentById(Rconfig.id("container"));
	}

	static View screen(final Class<?> type) {
		waitUntil(() -> type.isInstance(shown()) && shown().getView() != null);
		idle();
		return shown().getView();
	}

	/** Posts as the app does, in the app's cookie session. */
	static String post(String action, String data) throws Exception {
		HttpPost post = new HttpPost(Config.getConnectorUrl() + action);
		post.setHeader("Token", Config.getSecretKey());
		post.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("data", data)), "UTF-8"));
		return EntityUtils.toString(ConnectServer.getHttpClient().execute(post).getEntity());
	}

	/** How many alert dialogs show now. */
	static int alertsShowing() {
		int shown = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing())
				shown++;
		return shown;
	}
}
