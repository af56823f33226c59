package com.obvofen.model.catalog.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvofen.config.Rconfig;

import java.util.ArrayList;

/**
 * Rows of the category list, one per category, in list order and without headers, so a row's
 * position indexes the same list. Categories with children show an arrow.
 */
public class CategoryBaseAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<Category> categories;

	public CategoryBaseAdapter(Context context, ArrayList<Category> categories) {
		this.context = context;
		this.categories = categories;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Category getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return categories.get(position).getCategoryId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(Rconfig.layout("layout_item_category"), null);
		TextView name = (TextView) view.findViewById(Rconfig.id("category_item_name"));
		name.setText(categories.get(position).getCategoryName());
		if (!categories.get(position).hasChild()) {
			view.findViewById(Rconfig.id("category_item_child")).setVisibility(View.GONE);
		}
		return view;
	}
}
