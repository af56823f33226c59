/*
 * Builds the action bar's custom view with a search box, an optional barcode-scan button and a
 * cart button, and handles their events. The constructor calls createMenuSearch before
 * createMenuCart, because the former inflates mActionBarView and the latter looks up the cart
 * views inside it. Submitting a search wraps a FragmentSearch in an EventFragment, dispatches it
 * as "com.obvofen.fragmentsearch", and shows whatever fragment the event then holds. Tapping the
 * cart opens FragmentCart, in a popup on tablets and in the container otherwise. The code reads
 * static state on MainActivity (mcontext, isTablet, instance, fragmentManager), which must be set
 * before this class is built.
 */
package com.obvofen;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.event.EventFragment;
import com.obvofen.event.ItemMaster;
import com.obvofen.event.UtilsEvent;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.FragmentSearch;
import com.obvofen.fragment.checkout.FragmentCart;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.Utils;

import java.util.ArrayList;

public class MenuTop {
	public SearchView mSearchView;
	public View mActionBarView;
	private ImageView mImageView;
	public LayoutInflater mLayoutInflater;
	public ActionBar actionBar;
	public SearchManager searchManager;
	public ComponentName componentName;
	/**
	 * Wrapper around the cart button; its background color gives the pressed highlight.
	 */
	public RelativeLayout r_cart;
	/**
	 * Set true on every query submit; nothing in this class resets it.
	 */
	public boolean checkFragmentSearch = false;
	public static final String SCANNER = "com.google.zxing.client.android.SCAN";
	public static final String SCAN_MODE = "QR_CODE_MODE";
	public static final String SCAN_MODE_BAR = "BAR_CODE_MODE";
	public static final String SCAN_FORMATS = "UPC_A,UPC_E,EAN_8,EAN_13,CODE_39,CODE_93,CODE_128";

	public MenuTop(ActionBar actionBar, LayoutInflater mLayoutInflater,
			SearchManager searchManager, ComponentName componentName) {
		this.mLayoutInflater = mLayoutInflater;
		this.actionBar = actionBar;
		this.searchManager = searchManager;
		this.componentName = componentName;
		createMenuSearch();
		createMenuCart();
	}

	@SuppressLint("ClickableViewAccessibility")
	public void createMenuCart() {
		r_cart = (RelativeLayout) mActionBarView.findViewById(Rconfig
				.id("layout_cart"));

		View cart = mActionBarView.findViewById(Rconfig
				.id("btn_cartnavigation"));
		// A touch listener is used instead of a click listener so the wrapper can be tinted gray
		// while the finger is down.
		cart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					r_cart.setBackgroundColor(Color.GRAY);
					break;
				// ACTION_UP falls through into ACTION_CANCEL, so a release opens the cart and then
				// clears the gray highlight; a cancel only clears it.
				case MotionEvent.ACTION_UP:
					onClickCart();
				case MotionEvent.ACTION_CANCEL:
					r_cart.setBackgroundColor(Color.TRANSPARENT);
					break;
				default:
					break;
				}
				// Returning true consumes every event, ACTION_DOWN included, so this view keeps
				// receiving the rest of the gesture.
				return true;
			}
		});

		// add event cart

		DispatchView dispatchView = new DispatchView();
		Context context = mActionBarView.getContext();
		dispatchView.setContext(context);
		// The cart view goes to DispatchView under the name "com.obvofen.cart.top", with the
		// action bar view's context.
		dispatchView.dispatchEvent("com.obvofen.cart.top", cart);
	}

	@SuppressLint("NewApi")
	public void createMenuSearch() {
		// Inflated with a null parent, so the root's layout params from the XML are not applied;
		// setCustomView then attaches the view.
		mActionBarView = mLayoutInflater.inflate(
				Rconfig.getId("menutop", "layout"), null);
		actionBar.setCustomView(mActionBarView);

		if (MainActivity.isTablet) {
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}

		// The three flags are distinct bits, so adding them gives the same value as OR-ing them;
		// adding one flag twice would carry into another bit.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				+ ActionBar.DISPLAY_HOME_AS_UP
				+ ActionBar.DISPLAY_SHOW_HOME);

		actionBar.setDisplayShowCustomEnabled(true);
		mSearchView = (SearchView) mActionBarView
				.findViewById(Rconfig.id("searchpage"));
		mImageView = (ImageView) mActionBarView
				.findViewById(Rconfig.id("img_barcode"));

		// The barcode button is shown only if some ItemMaster in UtilsEvent.itemsList is named
		// "com.obvofen.code.addBarcodeToSearchView"; an empty list hides it.
		boolean check = false;
		ArrayList<ItemMaster> itemsList = UtilsEvent.itemsList;
		for (int i = 0; i < itemsList.size(); i++) {
			if (itemsList.get(i).getName()
					.equals("com.obvofen.code.addBarcodeToSearchView")) {
				check = true;
			}
		}
		if (check) {
			mImageView.setVisibility(View.VISIBLE);
			// On tablets the icon is tinted with the main config color; SRC_ATOP keeps the icon's
			// shape and replaces its color.
			if (MainActivity.isTablet) {
				Drawable myIcon = MainActivity.mcontext.getResources()
						.getDrawable(Rconfig.drawable("icon_barcode_menu"));
				int mColor = Config.getColorMain();
				myIcon.setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP);
				mImageView.setImageDrawable(myIcon);

			}

		} else {
			mImageView.setVisibility(View.GONE);
		}

		mImageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The scanner is reached only by action string, so a tap needs an installed app
				// that answers that action, or startActivityForResult throws
				// ActivityNotFoundException.
				Intent intent = new Intent(SCANNER);
				intent.putExtra("SCAN_MODE", SCAN_MODE);
				intent.putExtra("SCAN_MODE", SCAN_MODE_BAR);

				// The result returns to MainActivity.instance's onActivityResult with request code
				// REQUEST_BARCODE.
				MainActivity.instance.startActivityForResult(intent, MainActivity.REQUEST_BARCODE);
			}
		});

		mSearchView.setSearchableInfo(searchManager
				.getSearchableInfo(componentName));
		// Not iconified by default, so the text field stays expanded in the bar.
		mSearchView.setIconifiedByDefault(false);

		Spanned titleSearch;
		String hintsearch = Config.getText("Search");

		// The hint color matches the bar: black text on the white tablet background, white
		// otherwise.
		if (MainActivity.isTablet) {
			titleSearch = Html.fromHtml("<font color='#000000'>" + hintsearch
					+ "...</font>");
		} else {

			titleSearch = Html.fromHtml("<font color='#FFFFFF'>" + hintsearch
					+ "...</font>");
		}

		mSearchView.setQueryHint(titleSearch);

		// Walks the support SearchView's internal children by fixed index to reach its text field;
		// if that nesting differs, a cast throws ClassCastException or getChildAt returns null.
		LinearLayout linearLayout1 = (LinearLayout) mSearchView.getChildAt(0);

		LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(2);

		LinearLayout linearLayout3 = (LinearLayout) linearLayout2.getChildAt(1);

		AutoCompleteTextView autoComplete = (AutoCompleteTextView) linearLayout3
				.getChildAt(0);

		// setTextSize(float) uses sp, so this is 16sp.
		autoComplete.setTextSize(16);
		if (MainActivity.isTablet) {
			linearLayout3.setBackgroundResource(Rconfig
					.drawable("bottom_line_border"));// set
			// bottom line
			autoComplete.setTextColor(Color.parseColor("#000000"));
		} else {
			autoComplete.setTextColor(Color.parseColor("#FFFFFF"));
		}

		mSearchView.setFocusable(false);

		// The magnifier and close icons are found through Rconfig's support-v7 ids and tinted on
		// tablets the same way as the barcode icon.
		ImageView searchIcon = (ImageView) mSearchView
				.findViewById(Rconfig.idSupportV7search_mag_icon());

		if (MainActivity.isTablet) {
			Drawable myIcon = MainActivity.mcontext.getResources().getDrawable(
					Rconfig.drawable("ic_search"));
			int mColor = Config.getColorMain();
			myIcon.setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP);
			searchIcon.setImageDrawable(myIcon);

		} else {
			searchIcon.setImageResource(Rconfig.drawable("ic_search"));
		}

		ImageView searchCloseIcon = (ImageView) mSearchView
				.findViewById(Rconfig.idSupportV7search_close_btn());
		if (MainActivity.isTablet) {
			Drawable myIcon = MainActivity.mcontext.getResources().getDrawable(
					Rconfig.drawable("ic_action_cancel"));
			int mColor = Config.getColorMain();
			myIcon.setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP);
			searchCloseIcon.setImageDrawable(myIcon);
		} else {
			searchCloseIcon.setImageResource(Rconfig
					.drawable("ic_action_cancel"));
		}

		Button btn_cartnavigation = (Button) mActionBarView
				.findViewById(Rconfig.id("btn_cartnavigation"));
		// The cart icon is tinted on tablets only and is set as the button's background, not as a
		// compound drawable.
		Drawable myIcon = MainActivity.mcontext.getResources().getDrawable(
				Rconfig.drawable("ic_cart"));

		if (MainActivity.isTablet) {
			int mColor = Config.getColorMain();
			myIcon.setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP);
		}
		btn_cartnavigation.setBackgroundDrawable(myIcon);

		mSearchView.setOnQueryTextListener(mOnQueryTextListener);

		// add event search
		DispatchView dispatchView = new DispatchView();
		Context context = mActionBarView.getContext();
		dispatchView.setContext(context);
		// The search view goes to DispatchView under the name "com.obvofen.search.top".
		dispatchView.dispatchEvent("com.obvofen.search.top", mSearchView);

	}

	private SearchView.OnQueryTextListener mOnQueryTextListener = new SearchView.OnQueryTextListener() {

		// Only whether newText is empty matters: the barcode button shows when the box is empty
		// and hides while text is present.
		public boolean onQueryTextChange(String newText) {
			String newFilter = !TextUtils.isEmpty(newText) ? "Query so far: "
					+ newText : "";

			if (newFilter.equals("")) {
				mImageView.setVisibility(View.VISIBLE);
			} else {
				mImageView.setVisibility(View.GONE);
			}

			return true;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			String searching = Config.getText("Searching for");

			Toast.makeText(MainActivity.mcontext, searching + ": " + query
					+ "...", Toast.LENGTH_SHORT).show();

			checkFragmentSearch = true;

			// search event
			FragmentSearch fragmentSearch = new FragmentSearch(query);
			Fragment fragment = null;
			// The EventFragment starts with the FragmentSearch and the query; the fragment read
			// back from it after dispatch is the one shown, not necessarily fragmentSearch.
			EventFragment eventFragment = new EventFragment();
			DispatchView dispatchView = new DispatchView();
			eventFragment.setFragment(fragmentSearch);
			eventFragment.setKeyWord(query);
			dispatchView.setContext(MainActivity.mcontext);

			dispatchView.dispatchEvent("com.obvofen.fragmentsearch",
					eventFragment);
			fragment = eventFragment.getFragment();

			replaceFragmentSearch(fragment);

			// Clearing focus takes the cursor out of the search box once the results are on their
			// way.
			mSearchView.clearFocus();

			// Returning true tells SearchView the submit was handled, so it does not perform its
			// default search action.
			return true;
		}

	};

	public void onClickCart() {

		// The click-cart flag in Utils keeps the cart from being opened twice; it is set before
		// the fragment is shown and is not cleared here.
		if (!Utils.isClickCart()) {
			Utils.setClickCart(true);
			FragmentCart fragmentCart = new FragmentCart();
			replaceFragment(fragmentCart);
		}
	}

	private void replaceFragment(Fragment fragment) {
		// The class name is the back-stack entry name, so every FragmentCart entry shares one
		// name.
		final String backStateName = fragment.getClass().getName();

		// Tablets show the fragment through HelperData.showPopup, with no transaction or
		// back-stack entry here.
		if (MainActivity.isTablet) {
			HelperData.showPopup(fragment);
		} else {

			FragmentManager manager = MainActivity.fragmentManager;
			// POP_BACK_STACK_INCLUSIVE drops any earlier entry with this name and everything above
			// it, so the stack holds one copy of this fragment class.
			manager.popBackStack(backStateName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			FragmentTransaction ft = manager.beginTransaction();
			// Four animations: enter and exit for this transaction, then enter and exit used when
			// it is popped.
			ft.setCustomAnimations(Rconfig.getId("in_from_right", "anim"),
					Rconfig.getId("out_to_left", "anim"),
					Rconfig.getId("in_from_left", "anim"),
					Rconfig.getId("out_to_right", "anim"));
			ft.replace(Rconfig.id("container"), fragment);
			ft.addToBackStack(backStateName);
			// commit runs asynchronously and throws IllegalStateException if the activity has
			// already saved its state.
			ft.commit();
		}

	}

	/**
	 * Same as the phone branch of replaceFragment, but used on tablets too, so search results
	 * always go into the container.
	 */
	private void replaceFragmentSearch(Fragment fragment) {
		final String backStateName = fragment.getClass().getName();
		// if fragment with same tag is currently present
		// in fragment manager,pop it to mimic replacement at front end
		FragmentManager manager = MainActivity.fragmentManager;
		manager.popBackStack(backStateName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction ft = manager.beginTransaction();
		ft.setCustomAnimations(Rconfig.getId("in_from_right", "anim"),
				Rconfig.getId("out_to_left", "anim"),
				Rconfig.getId("in_from_left", "anim"),
				Rconfig.getId("out_to_right", "anim"));
		ft.replace(Rconfig.id("container"), fragment);
		ft.addToBackStack(backStateName);
		ft.commit();
	}

}
