/*
 * Static helpers that swap screens through MainActivity.fragmentManager, using the same four slide
 * animations for enter, exit, pop enter and pop exit. On phones, screens replace the main
 * container and go on the back stack. On tablets, showPopup and popBackStack work inside a
 * DialogFragment tagged "dialog", whose child manager holds the nested screens and whose bt_back
 * image is shown once a screen is pushed there. MainActivity.fragmentManager must be set before
 * any call.
 */
package com.obvofen.helper;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvofen.MainActivity;
import com.obvofen.config.Rconfig;

public class HelperData {
	
	/**
	 * Add Fragment into container
	 * 
	 * @param fragment
	 *            new instance of Fragment will be added
	 */
	public static void addFragment(Fragment fragment) {
		// Any exception, for example committing after the activity saved its state, is swallowed,
		// so the call then just shows nothing new.
		try {
			FragmentTransaction ft = MainActivity.fragmentManager
					.beginTransaction();
			ft.setCustomAnimations(Rconfig.getId("in_from_right", "anim"),
					Rconfig.getId("out_to_left", "anim"),
					Rconfig.getId("in_from_left", "anim"),
					Rconfig.getId("out_to_right", "anim"));
			ft.replace(Rconfig.id("container"), fragment);
			// A null name still lets Back undo this step, but the entry can't be found by name
			// later.
			ft.addToBackStack(null).commit();
		} catch (Exception e) {
		}
	}

	
	/**
	 * Replace Fragment into container, dropping an earlier back stack entry
	 * of the same class
	 * 
	 * @param fragment
	 *            new instance of Fragment will be added
	 */
	public static void replaceFragment(Fragment fragment) {
		String backStateName =  fragment.getClass().getName();
	    FragmentManager manager = MainActivity.fragmentManager;
	    // Popping the named entry inclusively drops an earlier copy of this class and everything
	    // above it, so opening A again over A, B leaves one A instead of A, B, A. The pop and the
	    // commit are both queued, pop first, so they run in that order.
	    manager.popBackStack(backStateName , FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction ft = manager.beginTransaction();
		ft.setCustomAnimations(Rconfig.getId("in_from_right", "anim"),
				Rconfig.getId("out_to_left", "anim"),
				Rconfig.getId("in_from_left", "anim"),
				Rconfig.getId("out_to_right", "anim"));
		ft.replace(Rconfig.id("container"), fragment);
		// Named after the class so the next replaceFragment for the same class can find and drop
		// this entry.
		ft.addToBackStack(backStateName);
		ft.commit();
	}
	
	/**
	 * Add Fragment into container (second container on tablets)
	 * 
	 * @param fragment
	 *            new instance of Fragment will be added
	 */
	public static void addFragmentSub(Fragment fragment,
			FragmentManager fragmentManager) {

		// On tablets the second container is swapped through the given manager with no back stack
		// entry, so Back does not undo it. On phones the fragment fills the main container as in
		// addFragment, but without the exception guard.
		if (MainActivity.isTablet) {
			FragmentTransaction ft2 = fragmentManager.beginTransaction();
			ft2.setCustomAnimations(Rconfig.getId("in_from_right", "anim"),
					Rconfig.getId("out_to_left", "anim"),
					Rconfig.getId("in_from_left", "anim"),
					Rconfig.getId("out_to_right", "anim"));
			ft2.replace(Rconfig.id("container2"), fragment);
			ft2.commit();
		} else {
			FragmentTransaction ft = MainActivity.fragmentManager
					.beginTransaction();
			ft.setCustomAnimations(Rconfig.getId("in_from_right", "anim"),
					Rconfig.getId("out_to_left", "anim"),
					Rconfig.getId("in_from_left", "anim"),
					Rconfig.getId("out_to_right", "anim"));
			ft.replace(Rconfig.id("container"), fragment);
			ft.addToBackStack(null).commit();
		}

	}

	/**
	 * Show Fragment into dialog popup on tablets, otherwise replace the
	 * container
	 * 
	 * @param fragment
	 *            new instance of Fragment will be added
	 */
	public static void showPopup(Fragment fragment) {

		if (MainActivity.isTablet) {
			Fragment prev = MainActivity.fragmentManager
					.findFragmentByTag("dialog");
			// An open dialog gets the new screen pushed onto its child back stack, and its back
			// button is shown.
			if (prev != null) {

				DialogFragment df = (DialogFragment) prev;
				ImageView img = (ImageView) df.getView().findViewById(
						Rconfig.id("bt_back"));
				img.setVisibility(View.VISIBLE);
				FragmentTransaction ft = df.getChildFragmentManager()
						.beginTransaction();
				ft.replace(Rconfig.id("popup_container"), fragment);
				ft.addToBackStack(null).commit();

			} else {

				removeDialog();
				// When no dialog is found, a new one wraps the fragment and is shown under the tag
				// "dialog", so the next showPopup finds it.
				DialogFragment newFragment = FragmentDialogHandle
						.newInstance(fragment);
				FragmentTransaction ft = MainActivity.fragmentManager
						.beginTransaction();
				newFragment.show(ft, "dialog");

			}
		} else {
			// Phones go through replaceFragment, which drops an earlier copy of the same class.
			replaceFragment(fragment);
		}

	}

	/**
	 * Pop last fragment, from the dialog popup on tablets
	 */
	public static void popBackStack() {

		if (MainActivity.isTablet) {
			popFragmentDialog();
		} else {
			MainActivity.fragmentManager.popBackStack();
		}
	}
	

	/**
	 * Remove dialog from screen
	 */
	public static void removeDialog() {
		Fragment prev = MainActivity.fragmentManager
				.findFragmentByTag("dialog");
		if (prev != null) {
			DialogFragment df = (DialogFragment) prev;
			df.dismiss();
		}
	}

	/**
	 * Pop last fragment recent Stack
	 */
	public static void popFragmentDialog() {
		Fragment prev = MainActivity.fragmentManager
				.findFragmentByTag("dialog");
		if (prev != null) {

			DialogFragment df = (DialogFragment) prev;
			// popBackStack only queues the pop, so the count read next still includes the entry
			// being popped. A count of 1 means the stack will be empty, and the back button is
			// hidden.
			df.getChildFragmentManager().popBackStack();
			if (df.getChildFragmentManager().getBackStackEntryCount() == 1) {
				Log.w("HELPER DATA:", "HELPER DATA");
				ImageView img = (ImageView) df.getView().findViewById(
						Rconfig.id("bt_back"));
				img.setVisibility(View.GONE);

			}

		}
	}
	
	public static void addFragmentInNavigation(Fragment fragment) {
		int size = MainActivity.fragmentManager
				.getBackStackEntryCount();
		// Each i from 1 up to the starting entry count is passed to popBackStackImmediate with the
		// inclusive flag, which pops at once, before showPopup opens the new screen.
		for (int i = 0; i < size; i++) {
			if (i != 0) {
				MainActivity.fragmentManager
						.popBackStackImmediate(i, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

		}
		HelperData.showPopup(fragment);
	}

	public static RelativeLayout.LayoutParams newParamRelative() {
		// A fresh wrap-content params object per call, so callers can add rules or margins without
		// touching another view's params.
		RelativeLayout.LayoutParams lpResult = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		return lpResult;
	}
}
