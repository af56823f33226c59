/*
 * Fragment listing the sub-categories of one category. The id and name travel in the arguments
 * bundle so that onCreate can restore them, and onCreateView copies them into the activity's
 * search fields. The first view creation hands the layout and this fragment to a HelperCategory
 * request. Later view creations rebuild the list from the helper's stored categories through
 * setDataView.
 */
package com.obvofen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.catalog.category.CategoryController;
import com.obvofen.helper.HelperCategory;
import com.obvofen.model.catalog.category.Category;
import com.obvofen.model.catalog.category.CategoryBaseAdapter;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentCategory extends FragmentAbstract {

	int categoryId = -1;
	String categoryName = "";

	/**
	 * The system recreates the fragment through this constructor; onCreate then reads the id and
	 * name back from the arguments.
	 */
	public FragmentCategory() {
	}

	public FragmentCategory(int category_id, String category_name) {
		categoryId = category_id;
		categoryName = category_name;
		// onCreate overwrites the fields from this bundle, so the fragment ends up using the
		// bundle values rather than the fields set just above.
		Bundle args = new Bundle();
		args.putInt("category_id", category_id);
		args.putString("category_name", category_name);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null here. A missing key gives 0 for the id and null for the
		// name.
		categoryId = getArguments().getInt("category_id");
		categoryName = getArguments().getString("category_name");
	}

	/**
	 * This field hides FragmentAbstract.rootView; setDataView uses this one.
	 */
	@SuppressLint("ValidFragment")
	View rootView;

	boolean check = true;
	HelperCategory helperCategory;
	

	public static FragmentCategory newInstance(FragmentManager fragmentManager,
			int category_id, String category_name) {
		FragmentCategory frag = new FragmentCategory(category_id, category_name);
		frag.setScreenName("Theme1Category Screen");
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(Rconfig.layout("fragment_category"),
				container, false);
		TextView cateId = (TextView) getActivity().findViewById(
				Rconfig.id("search_cateid"));
		cateId.setText("" + categoryId);
		TextView catename = (TextView) getActivity().findViewById(
				Rconfig.id("search_catename"));
		catename.setText(categoryName);
		
		// check is true only until the first view creation; after that, helperCategory holds the
		// fetched list.
		if (check) {
			helperCategory = new HelperCategory();
			helperCategory.requestGetCategory(rootView, categoryId,this);
			check = false;
		} else {
			setDataView(helperCategory.getListCategory());
		}

		return rootView;
	}

	public void setDataView(ArrayList<Category> categories) {
		ListView listview = (ListView) rootView.findViewById(Rconfig
				.id("lv_category"));
		CategoryBaseAdapter categoryAdapter = new CategoryBaseAdapter(
				rootView.getContext(), categories);
		TextView tvCategory = (TextView)rootView.findViewById(Rconfig.id("category_name"));
		// The header is the bold text Config.getText returns for "Shop by", followed by a space
		// and the category name.
		tvCategory.setText(Html.fromHtml("<b>" + Config.getText("Shop by") + " " + categoryName + "</b>"));
		listview.setAdapter(categoryAdapter);
		CategoryController cateController = new CategoryController();
		cateController.onClickCategory(listview, categories);
	}

	

	
}
