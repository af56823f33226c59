package com.obvofen.helper;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.obvofen.config.Rconfig;

/**
 * Tablet popup that hosts screens in its child fragment manager. HelperData.showPopup shows it
 * with tag "dialog" and pushes later screens onto popup_container with a back stack entry each,
 * making bt_back visible; bt_back pops one screen through HelperData.popFragmentDialog.
 */
public class FragmentDialogHandle extends DialogFragment {

	Fragment fragment;

	public static DialogFragment newInstance(Fragment inner) {
		FragmentDialogHandle dialog = new FragmentDialogHandle();
		dialog.fragment = inner;
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(Rconfig.layout("fragment_dialog_handle"),
				container, false);
		ImageView bt_back = (ImageView) rootView.findViewById(Rconfig.id("bt_back"));
		bt_back.setVisibility(View.GONE);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelperData.popFragmentDialog();
			}
		});

		// The first screen has no back stack entry: popFragmentDialog counts the entries before
		// its pop runs, so one entry left means the pop returns to this first screen.
		if (savedInstanceState == null && fragment != null) {
			getChildFragmentManager().beginTransaction()
					.replace(Rconfig.id("popup_container"), fragment).commit();
		}
		return rootView;
	}

	/**
	 * A dialog window wraps its content, so it is sized to most of the screen here.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null) {
			Window window = getDialog().getWindow();
			if (window != null) {
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				window.setLayout((int) (metrics.widthPixels * 0.8),
						(int) (metrics.heightPixels * 0.8));
			}
		}
	}
}
