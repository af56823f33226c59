/*
 * Offers a fixed list of sort orders, and a tap opens a product list sorted that way. Without a
 * search query the choice opens a category list for category_id and cateName; otherwise it opens a
 * search for the query. createSort must run before setDataView, which builds its adapter from
 * listSort, and onCreateView calls them in that order. replaceFragment swaps the new screen into
 * the container through the shared MainActivity.fragmentManager.
 */
package com.obvofen.fragment.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.fragment.FragmentProductListCategory;
import com.obvofen.fragment.FragmentSearch;
import com.obvofen.helper.HelperData;
import com.obvofen.model.catalog.search.Sort;
import com.obvofen.model.catalog.search.SortListAdapter;

import java.util.ArrayList;

/**
 * The lint check expects only a no-argument constructor, but this fragment is created through its
 * two-argument constructor. The system recreates it through the no-argument one, and onCreate
 * reads the fields back from the arguments.
 */
@SuppressLint("ValidFragment")
public class FragmentSort extends FragmentAbstract {
	
	ArrayList<Sort> listSort;
	String query = "";
	String sort_option = "";
	int category_id = -1;
	String cateName;
	View rootView;

	/**
	 * The values also go into the arguments, because onCreate overwrites the fields from the
	 * arguments; that way they come back after the system recreates the fragment.
	 */
	public FragmentSort(String query, String sort_option) {
		
		this.query = query;
		this.sort_option = sort_option;
		setScreenName("Search Screen");
		Bundle args = new Bundle();
		args.putString("query", query);
		args.putString("sort_option", sort_option);
		setArguments(args);
	}

	public FragmentSort() {
		setScreenName("Search Screen");
	}
	
	/**
	 * Only the two-argument constructor sets arguments, so this method and setCategoryId need an
	 * instance made through it.
	 */
	public void setCateName(String cateName) {
		this.cateName = cateName;
		getArguments().putString("cateName", cateName);
	}
	
	public void setCategoryId(int cateid) {
		category_id = cateid;
		getArguments().putInt("category_id", cateid);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		query = getArguments().getString("query");
		sort_option = getArguments().getString("sort_option");
		// A missing category id reads as -1, the same as the field's starting value.
		category_id = getArguments().getInt("category_id", -1);
		cateName = getArguments().getString("cateName");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(Rconfig.layout("fragment_sort"), container,
				false);

		TextView sort_title = (TextView) rootView.findViewById(Rconfig
				.id("sort_title"));
		sort_title.setText(Html.fromHtml("<b>" + Config.getText("Sort")
				+ "</b>"));

		createSort();

		setDataView();

		return rootView;
	}

	/**
	 * Set selected sort list
	 * 
	 */
	public void setDataView() {
		ListView listview = (ListView) rootView.findViewById(Rconfig
				.id("sort_list"));

		SortListAdapter sortAdapter = new SortListAdapter(rootView.getContext(),
				listSort, sort_option);

		TextView sort_title = (TextView) rootView.findViewById(Rconfig
				.id("sort_title"));
		sort_title.setText(Config.getText("Sort"));

		listview.setAdapter(sortAdapter);
		
		// An empty query selects the category path; with any other query, a tap opens a search.
		if(query.equals("")) {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					FragmentProductListCategory flist = new FragmentProductListCategory();
					// The sort passed on is the item's id as text. createSort numbers the items by
					// position, so tapping the third item passes "2".
					flist.setSort("" + listSort.get(position).getId());
					// The category id and name are set as static fields of
					// FragmentProductListCategory, shared by every instance, and not on flist
					// itself.
					FragmentProductListCategory.categoryId = category_id;
					FragmentProductListCategory.categoryName = cateName;
					replaceFragment(flist);
				}
			});
		} else {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					FragmentSearch fsearch = new FragmentSearch(query);
					// The search opens with an empty filter and the chosen sort.
					fsearch.setFilter("");
					fsearch.setSort("" + listSort.get(position).getId());
					replaceFragment(fsearch);
				}
			});
		}
	}

	/**
	 * Create sort array list
	 */
	public void createSort() {
		// The ids run from 0 to 4 in this order, so each id equals its list position and "None" is
		// 0.
		this.listSort = new ArrayList<Sort>();

		String[] key = { "None", "Price: Low to High", "Price: High to Low",
				"Name: A -> Z", "Name: Z -> A" };

		for (int i = 0; i < key.length; i++) {
			Sort sort = new Sort();
			sort.setId(i);
			sort.setTitle(Config.getText(key[i]));
			listSort.add(sort);
		}
	}	
	
	private void replaceFragment(Fragment newFrag) {		

		// The class name serves as the back-stack name, so every screen of one class shares it.
		String backStateName = newFrag.getClass().getName();

		FragmentManager manager = MainActivity.fragmentManager;		

		// On a tablet this calls HelperData.removeDialog; otherwise the top back-stack entry is
		// popped first.
		if (MainActivity.isTablet) {
			HelperData.removeDialog();		
		}else {
			manager.popBackStack();
		}
		// Pops every entry down to and including the latest one named after this class, so
		// repeated choices don't pile up copies of the same screen. If no entry has that name,
		// nothing more is popped.
		manager.popBackStack(backStateName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(Rconfig.id("container"), newFrag);
		ft.setCustomAnimations(Rconfig.getId("in_from_right", "anim"),
				Rconfig.getId("out_to_left", "anim"),
				Rconfig.getId("in_from_left", "anim"),
				Rconfig.getId("out_to_right", "anim"));
		// The entry is recorded under the class name, so the next replaceFragment for this class
		// can find and pop it.
		ft.addToBackStack(backStateName);
		ft.commit();
	}
}
