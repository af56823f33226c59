/*
 * Pager adapter that builds one FragmentImage page for each string in the array given to the
 * constructor. Each page gets its own string, the whole array and the second fragment manager, and
 * the page count is fixed at that array's length.
 */
package com.obvofen.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvofen.config.Rconfig;
import com.viewpagerindicator.IconPagerAdapter;

public class FragmentAdapterI extends FragmentPagerAdapter implements
		IconPagerAdapter {

	protected String[] CONTENT = {};

	protected static final int[] ICONS = new int[] {
			Rconfig.drawable("ic_action_expand"),
			Rconfig.drawable("default_logo"),
			Rconfig.drawable("ic_drawer"),
			Rconfig.drawable("ic_drawer"),
			Rconfig.drawable("default_icon"),
			Rconfig.drawable("ic_cart") };

	private int mCount;
	FragmentManager frManager;

	boolean zoom;

	public FragmentAdapterI(FragmentManager fmChild, String[] Images,
			FragmentManager frm) {
		super(fmChild);
		this.frManager = frm;
		CONTENT = Images;
		mCount = CONTENT.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Modulo keeps the position inside the array, so position 5 with three strings gives index
		// 2.
		return FragmentImage.newInstance(
				CONTENT[position % CONTENT.length], CONTENT, frManager);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public int getIconResId(int index) {
		// Icon indexes wrap the same way, so index 7 with six icons gives ICONS[1].
		return ICONS[index % ICONS.length];
	}
}
