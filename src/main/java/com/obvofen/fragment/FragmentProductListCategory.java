/*
 * Shows the products of one category, as a list on phones and as a switchable grid or list on
 * tablets. newInstance writes the fragment manager, category id and name into static fields, so
 * every instance reads whichever category was set last. onCreateView builds the search layout plus
 * a grid or list body, writes the category into views of the activity and, on the first creation
 * only, hands this fragment to HelperProductList to request the products. setDataView takes the
 * products and total, stores the total and picks the phone list, tablet list or tablet grid
 * builder. On tablets each builder installs a touch handler that swaps to the other layout and
 * rebinds the same product list.
 */
package com.obvofen.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.catalog.product.ProductListController;
import com.obvofen.controller.catalog.product.TabletProductListController;
import com.obvofen.event.EventFragment;
import com.obvofen.event.view.DispatchView;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.HelperProductList;
import com.obvofen.helper.ViewIdGenerator;
import com.obvofen.model.catalog.product.Product;
import com.obvofen.model.catalog.product.ProductListAdapter;
import com.obvofen.model.catalog.product.TabletProductListAdapter;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class FragmentProductListCategory extends FragmentAbstract {
	/**
	 * Root of the inflated layout; setDataView draws nothing while it is null, though it still
	 * stores the total.
	 */
	private View rootView;
	/**
	 * True until the first onCreateView sends the product request; later view re-creations of the
	 * same instance reuse helperProductList instead of requesting again.
	 */
	private boolean check = true;
	/**
	 * Static, so it is shared by all instances and replaced by each newInstance call.
	 */
	public static FragmentManager frManager;
	private HelperProductList helperProductList;
	private ViewGroup _container;
	/**
	 * Total count text from the last setDataView call, shown in the "Total ... results" label and
	 * reused when the view is re-created.
	 */
	private String t_results;
	private LayoutInflater _inflater;

	// sort option, default "None"
	private String sort = "None";

	/**
	 * Static and -1 until newInstance runs; the controllers built below receive this shared value,
	 * not a per-fragment one.
	 */
	public static int categoryId = -1;
	public static String categoryName = "";

	/**
	 * Passed as the start offset to the phone list controller. The tablet grid and list use the
	 * product count instead.
	 */
	public int offset = 0;
	/**
	 * Whether the tablet view shows the list rather than the grid; setDataViewTablet clears it and
	 * setDataViewListTablet sets it, so a redraw through setDataView keeps the layout last chosen.
	 */
	private boolean isList = false;

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSort() {
		return sort;
	}

	/**
	 * Arguments go into static fields rather than a Bundle, so creating a second fragment changes
	 * the category an earlier instance reads.
	 */
	public static FragmentProductListCategory newInstance(
			FragmentManager fragmentManager, int categoryId, String categoryName) {
		FragmentProductListCategory fragment = new FragmentProductListCategory();
		FragmentProductListCategory.frManager = fragmentManager;
		FragmentProductListCategory.categoryId = categoryId;
		FragmentProductListCategory.categoryName = categoryName;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_inflater = inflater;
		// Kept so the tablet touch handlers can inflate the other layout long after onCreateView
		// has returned.
		_container = container;
		// inflate layout fragment_search
		rootView = inflater.inflate(Rconfig.layout("fragment_search"),
				container, false);
		if (MainActivity.isTablet) {
			View list = inflater.inflate(
					Rconfig.layout("fragment_product_grid"), container, false);
			// insert layout fragment_product_grid into rootView
			ViewGroup vg = (ViewGroup) rootView;
			vg.addView(list);
		} else {
			// inflate layout fragment_list_search
			View list = inflater.inflate(
					Rconfig.layout("fragment_list_search"), container, false);
			// insert layout fragment_list_search into rootView
			ViewGroup vg = (ViewGroup) rootView;
			vg.addView(list);
		}

		// These labels are looked up in the activity, not in rootView, so the activity's own
		// layout must contain them or the cast view is null.
		TextView cateId = (TextView) getActivity().findViewById(
				Rconfig.id("search_cateid"));
		cateId.setText(categoryId + "");

		// When the name equals the text Config gives for "All products", the name label is left
		// with whatever it already shows.
		if (!Config.getText("All products").equals(categoryName)) {
			TextView catename = (TextView) getActivity().findViewById(
					Rconfig.id("search_catename"));
			catename.setText(categoryName);
		}

		// The first creation sends the request. A re-created view is redrawn from the products
		// helperProductList holds and the last total.
		if (check) {
			helperProductList = new HelperProductList();
			helperProductList.requestGetProductsByCategory(rootView, categoryId,
					FragmentProductListCategory.this, sort);
			check = false;
		} else {
			setDataView(helperProductList.getProducts(), t_results);
		}

		return rootView;
	}

	/**
	 * Stores the total, then dispatches: phone goes to setDataViewPhone; tablet in list mode shows
	 * or inflates the list layout before setDataViewListTablet; otherwise the grid is rebound.
	 */
	public void setDataView(ArrayList<Product> ListProduct, String t_results) {
		this.t_results = t_results;
		if (rootView != null) {
			// if is tablet
			if (MainActivity.isTablet) {
				if (isList) {
					// An existing list layout is simply made visible; otherwise everything in
					// rootView, header and grid included, is replaced by a fresh list layout.
					if (rootView.findViewById(Rconfig.id("ll_tablet_product_list")) != null) {
						View list = rootView.findViewById(Rconfig
								.id("ll_tablet_product_list"));
						list.setVisibility(View.VISIBLE);
					} else {
						View list = _inflater.inflate(
								Rconfig.layout("fragment_product_list"),
								_container, false);
						// replace the content of rootView with
						// layout fragment_product_list
						ViewGroup vg = (ViewGroup) rootView;
						vg.removeAllViewsInLayout();
						vg.addView(list);
					}
					setDataViewListTablet(ListProduct);
				} else {
					setDataViewTablet(ListProduct);
				}
			} else {
				setDataViewPhone(ListProduct);
			}
		}
	}

	/**
	 * Builds the phone view: a total label on top, the product list below it, the adapter, the
	 * bottom sort bar and a ProductListController that owns scrolling and sorting.
	 */
	public void setDataViewPhone(ArrayList<Product> ListProduct) {

		// find the search ListView and its container
		ListView listview = (ListView) rootView
				.findViewById(Rconfig.id("lv_list_search"));
		RelativeLayout rl = (RelativeLayout) rootView
				.findViewById(Rconfig.id("ll_list_search"));

		TextView result = new TextView(getActivity());
		// The label's id is generated at run time so the list's BELOW rule can point at it.
		result.setId(ViewIdGenerator.generateViewId());
		result.setText(Config.getText("Total") + " " + t_results + " "
				+ Config.getText("results"));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Margins are raw pixels, not density-independent units.
		lp.setMargins(10, 4, 0, 0);
		result.setLayoutParams(lp);
		rl.addView(result);

		// set view for listview
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp2.addRule(RelativeLayout.BELOW, result.getId());
		listview.setLayoutParams(lp2);

		ProductListAdapter productAdapter = new ProductListAdapter(
				rootView.getContext(), ListProduct);

		LayoutInflater inflater = (LayoutInflater) rootView.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Adding a footer before setAdapter makes ListView wrap the adapter in a
		// HeaderViewListAdapter, which older Android versions need for footers added later; the
		// placeholder footer is removed right after.
		View mLoadingView = inflater.inflate(Rconfig.layout("loading_list"),
				null, false);
		listview.addFooterView(mLoadingView);

		// set adapter for listView
		listview.setAdapter(productAdapter);

		listview.removeFooterView(mLoadingView);

		RelativeLayout menubottom = (RelativeLayout) rootView
				.findViewById(Rconfig.id("menu_bottom_search"));
		menubottom.setBackgroundColor(Config.getColorSort());

		Button bsort = (Button) rootView.findViewById(Rconfig.id("search_sort"));
		// Html.fromHtml renders the sort label bold and underlined.
		bsort.setText(Html.fromHtml("<u><b>" + Config.getText("Sort")
				+ "</b></u>"));
		// init object
		ProductListController productListController = new ProductListController(
				listview, productAdapter, ListProduct, categoryId);
		// Only the phone path uses the offset field; both tablet builders derive the offset from
		// the product count.
		productListController.setOffset(offset);
		// event scroll list
		productListController.onScrollList(FragmentProductListCategory.this);
		productListController.setCategoryName(categoryName);
		// onClickSort returns the touch listener for the button and receives the current sort so
		// it can start from it.
		bsort.setOnTouchListener(productListController.onClickSort(bsort, "",
				sort));
	}

	/**
	 * Builds the tablet grid: total label, adapter, a grid controller, tinted sort and list
	 * buttons, and item clicks that open the product detail.
	 */
	public void setDataViewTablet(final ArrayList<Product> ListProduct) {
		isList = false;
		GridView gridView = (GridView) rootView.findViewById(Rconfig
				.id("product_grid"));

		TabletProductListAdapter productAdapter = new TabletProductListAdapter(
				rootView.getContext(), ListProduct);

		TextView result = (TextView) rootView.findViewById(Rconfig
				.id("tablet_product_grid_result"));
		result.setText(Config.getText("Total") + " " + t_results + " "
				+ Config.getText("results"));

		TabletProductListController productListController = new TabletProductListController(
				gridView, productAdapter, ListProduct, categoryId);

		// The offset is the product count minus 24: 24 loaded products give 0, 48 give 24, and
		// fewer than 24 give a negative value.
		productListController.setOffset(ListProduct.size() - 24);
		productListController.onScrollList(this);
		productListController.setCategoryName(categoryName);

		// sort
		LinearLayout ll_sort = (LinearLayout) rootView.findViewById(Rconfig
				.id("ll_sort"));
		TextView bsort = (TextView) ll_sort.findViewById(Rconfig
				.id("tablet_product_grid_sort"));
		bsort.setText(Config.getText("Sort"));
		bsort.setTextColor(Config.getColorMain());

		ImageView im_sort = (ImageView) ll_sort.findViewById(Rconfig
				.id("im_sort"));
		Drawable icon = getResources().getDrawable(Rconfig.drawable("ic_sort"));
		// SRC_ATOP tints only the icon's opaque pixels with the main color, keeping its shape.
		icon.setColorFilter(Config.getColorMain(), PorterDuff.Mode.SRC_ATOP);
		im_sort.setImageDrawable(icon);

		ll_sort.setOnTouchListener(productListController.onClickSort(ll_sort,
				"", sort));

		// list
		LinearLayout ll_list = (LinearLayout) rootView.findViewById(Rconfig
				.id("ll_list"));
		TextView blist = (TextView) ll_list.findViewById(Rconfig
				.id("tablet_product_grid_list"));
		blist.setText(Config.getText("List"));
		blist.setTextColor(Config.getColorMain());

		ImageView im_list = (ImageView) ll_list.findViewById(Rconfig
				.id("im_list"));
		icon = getResources().getDrawable(Rconfig.drawable("ic_list"));
		icon.setColorFilter(Config.getColorMain(), PorterDuff.Mode.SRC_ATOP);
		im_list.setImageDrawable(icon);

		// Press greys the button; release swaps to the list layout and then falls through so the
		// grey is cleared, as on cancel; returning true consumes every event so the release
		// arrives here.
		ll_list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					GradientDrawable gdDefault = new GradientDrawable();
					gdDefault.setColor(Color.GRAY);
					v.setBackgroundDrawable(gdDefault);
					break;
				case MotionEvent.ACTION_UP:

					// go to product list
					rootView.findViewById(Rconfig.id("ll_tablet_product_grid"))
							.setVisibility(View.GONE);
					if (rootView.findViewById(Rconfig
							.id("ll_tablet_product_list")) != null) {
						View list = rootView.findViewById(Rconfig
								.id("ll_tablet_product_list"));
						list.setVisibility(View.VISIBLE);
					} else {
						View list = _inflater.inflate(
								Rconfig.layout("fragment_product_list"),
								_container, false);
						// replace the content of rootView with
						// layout fragment_product_list
						ViewGroup vg = (ViewGroup) rootView;
						vg.removeAllViewsInLayout();
						vg.addView(list);
					}
					// The same product list object is handed to the list view, so the products
					// already loaded carry over without a new request.
					setDataViewListTablet(ListProduct);
					// fall through to reset the background
				case MotionEvent.ACTION_CANCEL:
					GradientDrawable gd = new GradientDrawable();
					gd.setColor(Color.TRANSPARENT);
					v.setBackgroundDrawable(gd);
					break;
				}

				return true;
			}
		});

		// set adapter for gridview
		gridView.setAdapter(productAdapter);

		// A tapped product opens its detail fragment through an event dispatch and is then
		// registered with HelperData.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// click item in gridview
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// go to detail product
				int product_ID = ListProduct.get(position).getId();

				Fragment fragment = FragmentProductDetail.newInstance(product_ID);
				EventFragment eventFragment = new EventFragment();
				DispatchView dispatchView = new DispatchView();
				eventFragment.setFragment(fragment);
				dispatchView.setContext(MainActivity.mcontext);
				dispatchView.dispatchEvent("com.obvofen.fragmentproductdetail",
						eventFragment);

				HelperData.addFragment(eventFragment.getFragment());
			}
		});
	}

	/**
	 * Builds the tablet list: adapter, controller, total label, sort button and a grid button that
	 * switches back.
	 */
	public void setDataViewListTablet(final ArrayList<Product> ListProduct) {
		isList = true;
		ListView listview = (ListView) rootView.findViewById(Rconfig
				.id("product_list"));
		ProductListAdapter productAdapter = new ProductListAdapter(
				rootView.getContext(), ListProduct);
		LayoutInflater inflater = (LayoutInflater) rootView.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View mLoadingView = inflater.inflate(Rconfig.layout("loading_list"),
				null, false);
		listview.addFooterView(mLoadingView);

		listview.setAdapter(productAdapter);

		// Refreshes the newly set adapter so the rows show the current contents of ListProduct.
		productAdapter.notifyDataSetChanged();

		listview.removeFooterView(mLoadingView);

		ProductListController productListController = new ProductListController(
				listview, productAdapter, ListProduct, categoryId);

		// The controller adds 6 before each request, so it starts 6 below the number of products
		// already shown: with 24 loaded, the next page starts at 24.
		productListController.setOffset(ListProduct.size() - 6);
		productListController.onScrollList(this);
		productListController.setCategoryName(categoryName);

		TextView result = (TextView) rootView.findViewById(Rconfig
				.id("tablet_product_list_result"));
		result.setText(Config.getText("Total") + " " + t_results + " "
				+ Config.getText("results"));

		// sort
		TextView bsort = (TextView) rootView.findViewById(Rconfig
				.id("tablet_product_list_sort"));
		bsort.setText(Config.getText("Sort"));
		bsort.setTextColor(Config.getColorMain());

		ImageView im_sort = (ImageView) rootView.findViewById(Rconfig
				.id("im_sort"));
		Drawable icon = getResources().getDrawable(Rconfig.drawable("ic_sort"));
		icon.setColorFilter(Config.getColorMain(), PorterDuff.Mode.SRC_ATOP);
		im_sort.setImageDrawable(icon);

		LinearLayout ll_sort_list = (LinearLayout) rootView.findViewById(Rconfig
				.id("ll_sort_list"));
		ll_sort_list.setOnTouchListener(productListController.onClickSort(
				ll_sort_list, "", sort));

		// grid
		TextView blist = (TextView) rootView.findViewById(Rconfig
				.id("tablet_product_list"));
		blist.setText(Config.getText("Grid"));
		blist.setTextColor(Config.getColorMain());

		ImageView im_grid = (ImageView) rootView
				.findViewById(Rconfig.id("im_grid"));
		icon = getResources().getDrawable(Rconfig.drawable("ic_grid"));
		icon.setColorFilter(Config.getColorMain(), PorterDuff.Mode.SRC_ATOP);
		im_grid.setImageDrawable(icon);

		LinearLayout ll_grid = (LinearLayout) rootView.findViewById(Rconfig
				.id("ll_grid"));
		// Mirrors the grid's list button: release hides the list, shows or inflates the grid and
		// rebinds it with the same products, then clears the grey background.
		ll_grid.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					GradientDrawable gdDefault = new GradientDrawable();
					gdDefault.setColor(Color.GRAY);
					v.setBackgroundDrawable(gdDefault);
					break;
				case MotionEvent.ACTION_UP:

					// go to product grid
					rootView.findViewById(Rconfig.id("ll_tablet_product_list"))
							.setVisibility(View.GONE);
					if (rootView.findViewById(Rconfig
							.getIdLayout("ll_tablet_product_grid")) != null) {
						View grid = rootView.findViewById(Rconfig
								.id("ll_tablet_product_grid"));
						grid.setVisibility(View.VISIBLE);
					} else {
						View grid = _inflater.inflate(
								Rconfig.layout("fragment_product_grid"),
								_container, false);
						// replace the content of rootView with
						// layout fragment_product_grid
						ViewGroup vg = (ViewGroup) rootView;
						vg.removeAllViewsInLayout();
						vg.addView(grid);
					}
					// setDataViewTablet clears isList, so a later redraw through setDataView shows
					// the grid again.
					setDataViewTablet(ListProduct);
					// fall through to reset the background
				case MotionEvent.ACTION_CANCEL:
					GradientDrawable gd = new GradientDrawable();
					gd.setColor(Color.TRANSPARENT);
					v.setBackgroundDrawable(gd);
					break;
				}

				return true;
			}
		});
	}

}
