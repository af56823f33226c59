/*
 * Tablet version of product list paging, driving a GridView with pages of 24. A tapped cell pushes
 * a detail fragment directly. The two onScrollList overloads install listeners for category or
 * all-products grids and for search results; each fetches the next page when scrolling stops with
 * the last cell visible, and each also sets up taps. Both listeners share the controller's offset
 * and checkOnscroll. onClickSort returns a touch listener that opens the sort popup.
 */
package com.obvofen.controller.catalog.product;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obvofen.config.Config;
import com.obvofen.fragment.FragmentProductDetail;
import com.obvofen.fragment.FragmentProductListCategory;
import com.obvofen.fragment.FragmentSearch;
import com.obvofen.fragment.search.FragmentSort;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.RequestData;
import com.obvofen.model.catalog.product.Product;
import com.obvofen.model.catalog.product.TabletProductListAdapter;
import com.obvofen.model.json.JSONAjaxTablet;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class TabletProductListController {

	/**
	 * Advanced by 24 before each request, so starting from 0 the first load asks for offset 24 and
	 * the next for 48. The new value is copied into the calling fragment's offset.
	 */
	int offset = 0; // load more product list
	/**
	 * A value of -1 selects the all-products endpoint and leaves category_id out of search
	 * requests; any other value is sent as category_id and passed to the sort popup.
	 */
	int categoryId;
	/**
	 * Starts true. Only onScroll changes it, setting it to false when the first visible item moves
	 * in either direction. Load-more runs only while it is false, so no page is fetched until the
	 * user has scrolled at least once. Nothing in this class sets it back to true.
	 */
	boolean checkOnscroll = true;
	String categoryName;
	GridView gridview;
	TabletProductListAdapter productAdapter;
	ArrayList<Product> ListProduct;

	public TabletProductListController(GridView gridview,	TabletProductListAdapter productAdapter,
			ArrayList<Product> ListProduct, int categoryId) {
		this.gridview = gridview;
		this.productAdapter = productAdapter;
		this.ListProduct = ListProduct;
		this.categoryId = categoryId;
	}
	
	public void setCategoryName(String cateName) {
		categoryName = cateName;
	}

	/**
	 * The next load-more adds 24 to the value set here.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * The position indexes ListProduct, so that list must follow the grid's order. The detail
	 * fragment is pushed straight through HelperData.addFragment, with no dispatch event.
	 */
	public void onClickProduct() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Fragment fragment = FragmentProductDetail
						.newInstance(ListProduct.get(position).getId());
				HelperData.addFragment(fragment);
			}
		});

	}

	public void onScrollList(
			final FragmentProductListCategory fragmentProductList) {
		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
			int mCurrentFirstVisibleItem;
			int mCurrentVisibleItemCount;
			int mTotalItemCount;

			@SuppressLint("NewApi")
			private void isScrollCompleted() {
				// Last cell visible: with first 48, visible 24 and total 72, 48+24 equals 72. A
				// visible count of 0 keeps an empty grid from firing.
				if (mCurrentFirstVisibleItem + mCurrentVisibleItemCount == mTotalItemCount
						&& mCurrentVisibleItemCount > 0) {

					offset += 24;
					fragmentProductList.offset = offset;
					JSONAjaxTablet ajax = new JSONAjaxTablet(gridview,
							productAdapter, gridview, gridview.getContext());
					ajax.setFragmentProductListCategory(fragmentProductList);
					String url = Config.getConnectorUrl();
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair("limit", "24"));
					param.add(new BasicNameValuePair("offset", offset + ""));
					param.add(new BasicNameValuePair("width", Config
							.getWidthImage()));
					param.add(new BasicNameValuePair("height", Config
							.getHeightImage()));
					param.add(new BasicNameValuePair("sort_option",
							fragmentProductList.getSort()));
					if (categoryId == -1) {
						url += "catalog/get_all_products/";
					} else {
						url += "catalog/get_category_products/";
						param.add(new BasicNameValuePair("category_id",
								categoryId + ""));
					}
					try {
						// executeOnExecutor exists only from Honeycomb on; SERIAL_EXECUTOR there
						// runs page requests one at a time in order.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							ajax.executeOnExecutor(
									AsyncTask.SERIAL_EXECUTOR, url,
									RequestData.encodeJson(param));
						} else {
							ajax.execute(url, RequestData.encodeJson(param));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Idle alone is not enough: onScroll must already have seen the first visible cell
				// change, which clears checkOnscroll.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& !checkOnscroll) {
					isScrollCompleted();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Any change of the first visible cell, up or down, counts as a scroll. A callback
				// reporting first cell 0 while the stored value is still 0 leaves the flag true.
				if (mCurrentFirstVisibleItem != firstVisibleItem) {
					checkOnscroll = false;
				}

				mCurrentFirstVisibleItem = firstVisibleItem;
				mCurrentVisibleItemCount = visibleItemCount;
				mTotalItemCount = totalItemCount;
			}
		});

		onClickProduct();

	}

	/**
	 * Search counterpart of the category overload. When scrolling stops at the last cell it posts
	 * key_word, the given sort, offset, image size and limit 24 to the search endpoint, using the
	 * same checkOnscroll gate.
	 */
	public void onScrollList(final FragmentSearch fragmentSearch,
			final String query, final String filter, final String sort) {
		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
			int mCurrentFirstVisibleItem;
			int mCurrentVisibleItemCount;
			int mTotalItemCount;

			@SuppressLint("NewApi")
			private void isScrollCompleted() {
				if (mCurrentFirstVisibleItem + mCurrentVisibleItemCount == mTotalItemCount
						&& mCurrentVisibleItemCount > 0) {

					offset += 24;

					fragmentSearch.offset = offset;
					JSONAjaxTablet ajax = new JSONAjaxTablet(gridview,
							productAdapter, gridview, gridview.getContext());
					ajax.setFragmentProductListSearch(fragmentSearch);
					String url = Config.getConnectorUrl();
					url += "catalog/search_products/";
					Log.e("total", "" + mTotalItemCount);
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair("key_word", query));
					param.add(new BasicNameValuePair("sort_option", sort));

					param.add(new BasicNameValuePair("offset", offset + ""));

					param.add(new BasicNameValuePair("width", Config
							.getWidthImage()));

					param.add(new BasicNameValuePair("height", Config
							.getHeightImage()));

					param.add(new BasicNameValuePair("limit", "24"));

					// A category filter is added only when one is set; -1 searches all products.
					if (categoryId != -1) {
						param.add(new BasicNameValuePair("category_id",
								categoryId + ""));
					}
					try {
						ajax.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, url,
								RequestData.encodeJson(param));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& !checkOnscroll) {
					isScrollCompleted();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Uses the same rule as the category listener. Since the flag lives on the
				// controller, a scroll seen by either listener enables loading for both.
				if (mCurrentFirstVisibleItem != firstVisibleItem) {
					checkOnscroll = false;
				 }
				mCurrentFirstVisibleItem = firstVisibleItem;
				mCurrentVisibleItemCount = visibleItemCount;
				mTotalItemCount = totalItemCount;
			}
		});
		onClickProduct();
	}

	/**
	 * Returns the touch listener for the caller to attach. Down paints the layout gray. Up opens a
	 * FragmentSort popup with the query, sort option, category id and category name, then falls
	 * through to cancel, which restores a transparent background. Returning true consumes every
	 * event, including moves, which keep the gray.
	 */
	public View.OnTouchListener onClickSort(final LinearLayout sort,
			final String query, final String sort_option) {

		View.OnTouchListener listener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					GradientDrawable gdDefault = new GradientDrawable();
					gdDefault.setColor(Color.GRAY);

					sort.setBackgroundDrawable(gdDefault);
					break;
				case MotionEvent.ACTION_UP:

					FragmentSort fsort = new FragmentSort(query, sort_option);
					fsort.setCategoryId(categoryId);
					fsort.setCateName(categoryName);

					HelperData.showPopup(fsort);
					// falls through to restore the background
				case MotionEvent.ACTION_CANCEL:

					gdDefault = new GradientDrawable();
					gdDefault.setColor(Color.TRANSPARENT);

					sort.setBackgroundDrawable(gdDefault);

				}
				return true;
			}

		};
		return listener;
	}

}
