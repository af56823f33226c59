/*
 * Builds the drawer's list and routes taps on it. onCreateView fills the adapter and the parallel
 * rows list in the same order, one rows entry per list position, so onClickRow can tell what a
 * tapped position stands for; each separator gets a null entry to keep the two aligned. A tap
 * closes the drawer, then pushes a fragment through HelperData, clears the back stack, or restarts
 * the app in another store. Once the list is built, a view event passes this fragment to
 * listeners.
 */
package com.obvofen;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.event.EventFragment;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.FragmentCMS;
import com.obvofen.fragment.FragmentCategory;
import com.obvofen.fragment.customer.FragmentMyAccount;
import com.obvofen.fragment.customer.FragmentSignIn;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.Utils;
import com.obvofen.model.cms.Cms;
import com.obvofen.model.stores.Stores;

import java.util.ArrayList;

/**
 * The drawer: Home, Categories and My Account, then the CMS pages, then the stores (languages).
 * It reads Utils.cmslist and Utils.storeslist, which SplashScreen has filled.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * These labels are both the shown row text and the keys in rows that onClickRow compares with
	 * equals, so renaming one changes the text and the match together.
	 */
	static final String HOME = "Home";
	static final String CATEGORIES = "Categories";
	static final String MY_ACCOUNT = "My Account";

	MyCustomAdapter adapter;
	/**
	 * What each row opens, by position: a menu label, a Cms, a Stores, or null for a separator.
	 */
	ArrayList<Object> rows = new ArrayList<Object>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(Rconfig.layout("fragment_navigation_drawer"),
				container, false);
		ListView listView = (ListView) rootView.findViewById(Rconfig.id("navigation_list"));

		adapter = new MyCustomAdapter(inflater);
		// rows outlives the view while the adapter is new on each onCreateView, so without this
		// clear a second view would append after the old entries and every tap would map to the
		// wrong row.
		rows.clear();
		Drawable icon = getResources().getDrawable(Rconfig.drawable("default_icon"));
		addItem(HOME, icon);
		addItem(CATEGORIES, icon);
		addItem(MY_ACCOUNT, icon);

		// A header and its null entry are added only when the list has entries. Example: with two
		// CMS pages and stores, positions 0 to 2 are the menu, 3 is "More", 4 and 5 are the pages,
		// and 6 is "Language".
		if (!Utils.cmslist.isEmpty()) {
			adapter.addSeparatorItem("More");
			rows.add(null);
			for (Cms cms : Utils.cmslist) {
				adapter.addItem(cms.title, cms.content, cms.icon);
				rows.add(cms);
			}
		}

		if (!Utils.storeslist.isEmpty()) {
			adapter.addSeparatorItem("Language");
			rows.add(null);
			for (Stores store : Utils.storeslist) {
				// Store rows reuse the menu icon and carry the store id as the third argument,
				// where menu rows pass "".
				adapter.addItem(store.store_name, icon, store.store_id);
				rows.add(store);
			}
		}

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onClickRow(position);
			}
		});

		// Dispatched after setAdapter, so listeners see the finished list.
		DispatchView dispatchView = new DispatchView();
		dispatchView.setContext(getActivity());
		dispatchView.dispatchEvent("com.obvofen.navigationDrawer.onCreate", this);

		return rootView;
	}

	private void addItem(String label, Drawable icon) {
		adapter.addItem(label, icon, "");
		rows.add(label);
	}

	void onClickRow(int position) {
		// Positions outside rows and separator rows return before closeDrawer, so tapping a header
		// leaves the drawer open.
		if (position < 0 || position >= rows.size()) {
			return;
		}
		Object row = rows.get(position);
		if (row == null) {
			return;
		}
		closeDrawer();
		if (row instanceof Cms) {
			HelperData.addFragmentInNavigation(FragmentCMS.newInstance(((Cms) row).content));
		} else if (row instanceof Stores) {
			changeStore((Stores) row);
		} else if (HOME.equals(row)) {
			// Home is the first screen, under every back stack entry.
			HelperData.removeDialog();
			// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving the first screen
			// set in MainActivity.onCreate.
			MainActivity.fragmentManager.popBackStack(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} else if (CATEGORIES.equals(row)) {
			HelperData.addFragmentInNavigation(FragmentCategory.newInstance(
					MainActivity.fragmentManager, -1, Config.getText("Category")));
		} else if (MY_ACCOUNT.equals(row)) {
			openAccount();
		}
	}

	/**
	 * As the home screen's sign-in header: the account when signed in, else sign-in.
	 */
	private void openAccount() {
		// Listeners may swap the fragment in objEvent, so the one added is read back with
		// getFragment after the dispatch.
		EventFragment objEvent = new EventFragment();
		DispatchView dispatchView = new DispatchView();
		dispatchView.setContext(getActivity());
		if (Utils.isSignIn) {
			objEvent.setFragment(FragmentMyAccount.newInstance());
			dispatchView.dispatchEvent("com.obvofen.fragmentaccount", objEvent);
		} else {
			objEvent.setFragment(FragmentSignIn.newInstance("", ""));
			dispatchView.dispatchEvent("com.obvofen.fragmentsignin", objEvent);
		}
		HelperData.addFragmentInNavigation(objEvent.getFragment());
	}

	/**
	 * Saves the store and starts the app again from the splash screen, which loads its store view
	 * and language.
	 */
	private void changeStore(Stores store) {
		// Picking the current store, or one without an id, does nothing beyond closing the drawer.
		if (store.store_id == null || store.store_id.equals(Utils.getStoreId())) {
			return;
		}
		Utils.saveStore(store.store_id);
		Intent intent = new Intent(getActivity(), SplashScreen.class);
		// CLEAR_TASK ends the running MainActivity so the splash loads the new store from scratch;
		// MainActivity.onDestroy clears its statics only if they still point to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	private void closeDrawer() {
		// getActivity is null once the fragment is detached.
		if (getActivity() == null) {
			return;
		}
		DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(
				Rconfig.id("drawer_layout"));
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(GravityCompat.START);
		}
	}
}
