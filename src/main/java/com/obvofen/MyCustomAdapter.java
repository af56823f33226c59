/*
 * Feeds a drawer list from parallel lists, in which index i of mData, mImg and mUrl belongs to row
 * i, and a TreeSet of row positions marks section separators. Items come either with a ready
 * Drawable or with an icon URL that getView loads through DrawableManager. Separators get a dark
 * background and no icon.
 */
package com.obvofen;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.image.loader.DrawableManager;

import java.util.ArrayList;
import java.util.TreeSet;

public class MyCustomAdapter extends BaseAdapter {

	public static final int TYPE_ITEM = 0;
	public static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

	/**
	 * mData, mImg and mUrl each gain one entry per added row, so one position indexes all three;
	 * mContent gains entries only from the two addItem methods.
	 */
	private ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<Drawable> mImg = new ArrayList<Drawable>();
	private ArrayList<String> mUrl = new ArrayList<String>();
	/**
	 * Holds Integer positions; getItemViewType's contains(position) boxes the int, so lookups
	 * compare equal Integers.
	 */
	private TreeSet<Object> mSeparatorsSet = new TreeSet<Object>();
	public ArrayList<String> mContent = new ArrayList<String>();

	private LayoutInflater mInflater;

	public MyCustomAdapter(LayoutInflater inflater) {
		mInflater = inflater;
	}

	/**
	 * The URL for this row is null, so getView uses the given drawable.
	 */
	public void addItem(final String item, final Drawable myIcon, String content) {
		mData.add(item);
		mImg.add(myIcon);
		mUrl.add(null);
		mContent.add(content);
		notifyDataSetChanged();

	}

	/**
	 * The drawable is null here, so getView fetches the icon from uri each time the row is bound.
	 */
	public void addItem(final String item, String content,String uri) {
		mData.add(item);
		mImg.add(null);
		mUrl.add(uri);
		mContent.add(content);
		notifyDataSetChanged();

	}
	/**
	 * Only the first row whose label equals itemBefore is replaced; its mUrl and mContent entries
	 * stay as they were, and an unknown label changes nothing.
	 */
	public void replaceItem(final String itemBefore, final String item,
			final Drawable icon) {

		if (mData.contains(itemBefore)) {

			// get position
			int position = mData.indexOf(itemBefore);
			// remove position
			mData.remove(position);
			mImg.remove(position);
			notifyDataSetChanged();

			// add position
			mData.add(position, item);
			mImg.add(position, icon);

			notifyDataSetChanged();

		}

	}

	public void addSeparatorItem(final String item) {
		mData.add(item);
		mImg.add(null);
		mUrl.add(null);
		// save separator position
		mSeparatorsSet.add(mData.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, items (0) and separators (1); every value getItemViewType returns must stay
		// below this count.
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// convertView is never reused, so each call inflates a fresh row.
		View v = mInflater.inflate(Rconfig.getId(parent.getContext(),
				"layout_item_drawer", "layout"), null);
		TextView tvMenu = (TextView) v.findViewById(Rconfig.getId(
				parent.getContext(), "tv_menu", "id"));
		ImageView imgView = (ImageView) v.findViewById(Rconfig.getId(
				parent.getContext(), "imageview_ic", "id"));

		switch (type) {

		case TYPE_ITEM:
			// Labels pass through Config.getText before display, for items and separators alike.
			tvMenu.setText(Config.getText(mData.get(position)));
			tvMenu.setTextColor(Config.getColorMenu());
			tvMenu.setTypeface(null, Typeface.NORMAL);

			if (mImg.get(position) != null) {
				imgView.setImageDrawable(mImg.get(position));
			} else {
				
				// No drawable for this row, so the icon is loaded from its URL on a thread into
				// imgView, using the menu color.
				DrawableManager.fetchDrawableIconOnThread(mUrl.get(position),
						imgView, parent.getContext(),
						Config.getColorMenu());

			}

			break;
		case TYPE_SEPARATOR:
			// set invisible icon
			imgView.setVisibility(View.GONE);

			// set color background
			tvMenu.setBackgroundColor(Color.parseColor("#353535"));

			tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

			// set color label
			tvMenu.setTextColor(Config.getColorMenu());

			tvMenu.setText(Config.getText(mData.get(position)));
			tvMenu.setTypeface(null, Typeface.NORMAL);

			break;
		}

		return v;
	}

}
