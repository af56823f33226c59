/*
 * Builds the rows of a sort list from Sort objects and marks the row that matches the current sort
 * option. The option is given once to the constructor as a string. Each call to getView compares
 * it with that row's id.
 */
package com.obvofen.model.catalog.search;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;

import java.util.ArrayList;

/**
 * Rows of the sort popup. The row of the current sort option is bold in the main colour; the
 * default option "None" marks the row with id 0.
 */
public class SortListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<Sort> listSort;
	/**
	 * Compared as text with each Sort id, so it must hold the id in decimal form or "None".
	 */
	String sort_option;

	public SortListAdapter(Context context, ArrayList<Sort> listSort,
			String sort_option) {
		this.context = context;
		this.listSort = listSort;
		this.sort_option = sort_option;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listSort.size();
	}

	@Override
	public Sort getItem(int position) {
		return listSort.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The sort id doubles as the row id.
		return listSort.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row each call, so the bold main-colour style set for the chosen row never
		// carries over to a reused view.
		View view = inflater.inflate(Rconfig.layout("layout_item_sort"), null);
		TextView title = (TextView) view.findViewById(Rconfig.id("sort_item_title"));
		Sort sort = listSort.get(position);
		title.setText(sort.getTitle());
		// For example, sort_option "3" marks the row with id 3, and "None" marks the row with id
		// 0.
		if (sort_option.equals("" + sort.getId())
				|| (sort_option.equals("None") && sort.getId() == 0)) {
			title.setTextColor(Config.getColorMain());
			title.setTypeface(null, Typeface.BOLD);
		}
		return view;
	}
}
