/*
 * Pager adapter that builds a zoomable FragmentImageZoom page for each string in the array given
 * to the constructor, with the page count fixed at that array's length.
 */
package com.obvofen.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentAdapterIZoom extends FragmentPagerAdapter {

	protected String[] CONTENT = {};

	private int mCount;
	FragmentManager frManager;

	public FragmentAdapterIZoom(FragmentManager fmChild,String[] Images, FragmentManager frm){
		super(fmChild);
		this.frManager = frm;
		CONTENT = Images;
		mCount = CONTENT.length;
	}

	public Fragment getItem(int position) {
		// Position wraps with modulo, so 4 with three strings gives index 1.
		return FragmentImageZoom.newInstance(CONTENT[position%CONTENT.length], CONTENT, frManager);
	}
	
	@Override
	public int getCount() {
		return mCount;
	}

}
