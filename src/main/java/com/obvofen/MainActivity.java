package com.obvofen;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.event.EventFragment;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.FragmentHome;
import com.obvofen.helper.Utils;

/**
 * The shop's only screen activity. Screens are fragments in container; the action bar is MenuTop's
 * view and the drawer is NavigationDrawerFragment. SplashScreen starts it once Config is loaded.
 * The static fields are read all over the app.
 */
public class MainActivity extends AppCompatActivity {

	public static FragmentManager fragmentManager;
	/**
	 * From the bool resource is_tablet: true on screens 600dp wide and more.
	 */
	public static boolean isTablet;
	/**
	 * The running MainActivity, null once it is destroyed; GCMIntentService takes null as "the app
	 * is not open".
	 */
	public static Context mcontext;
	public static MainActivity instance;
	/**
	 * The action bar view (layout menutop), which holds the cart badge cartqty.
	 */
	public static View mActionBarView;
	public static float unit_dp;

	static final int REQUEST_BARCODE = 1111;

	MenuTop menuTop;
	DrawerLayout mDrawerLayout;
	ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		instance = this;
		fragmentManager = getSupportFragmentManager();
		isTablet = getResources().getBoolean(Rconfig.getId("is_tablet", "bool"));
		unit_dp = getResources().getDisplayMetrics().density;
		Utils.loadData(this);

		setContentView(Rconfig.layout("activity_main"));

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		menuTop = new MenuTop(getSupportActionBar(), getLayoutInflater(), searchManager,
				getComponentName());
		mActionBarView = menuTop.mActionBarView;

		mDrawerLayout = (DrawerLayout) findViewById(Rconfig.id("drawer_layout"));
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				Rconfig.string("navigation_drawer_open"),
				Rconfig.string("navigation_drawer_close"));
		if (isTablet) {
			// the tablet action bar is white
			mDrawerToggle.getDrawerArrowDrawable().setColor(Config.getColorMain());
		}
		mDrawerLayout.addDrawerListener(mDrawerToggle);

		if (savedInstanceState == null) {
			// listeners may replace the home screen
			Fragment fragment = FragmentHome.newInstance(fragmentManager, "");
			EventFragment eventFragment = new EventFragment();
			eventFragment.setFragment(fragment);
			DispatchView dispatchView = new DispatchView();
			dispatchView.setContext(this);
			dispatchView.dispatchEvent("com.obvofen.fragmenthome", eventFragment);
			fragmentManager.beginTransaction()
					.replace(Rconfig.id("container"), eventFragment.getFragment()).commit();

			showNotification(getIntent());
		}
	}

	/**
	 * A push message opened from the status bar reaches SplashScreen, which passes its extras on:
	 * NotificationActivity shows them in its dialog.
	 */
	private void showNotification(Intent intent) {
		if (intent != null && intent.getStringExtra("URL_NOTIFI") != null) {
			Intent notification = new Intent(this, NotificationActivity.class);
			notification.putExtra("URL_NOTIFI", intent.getStringExtra("URL_NOTIFI"));
			notification.putExtra("TITLE_NOTIFI", intent.getStringExtra("TITLE_NOTIFI"));
			notification.putExtra("MES_NOTIFI", intent.getStringExtra("MES_NOTIFI"));
			startActivity(notification);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * REQUEST_BARCODE is the barcode scanner started by MenuTop: the scanned text is searched as if
	 * typed into the search box and submitted.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_BARCODE && resultCode == RESULT_OK && data != null) {
			String contents = data.getStringExtra("SCAN_RESULT");
			if (contents != null && !contents.trim().equals("")) {
				menuTop.mSearchView.setQuery(contents, true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A new MainActivity (store switch) may already have set these.
		if (mcontext == this) {
			mcontext = null;
		}
		if (instance == this) {
			instance = null;
		}
	}
}
