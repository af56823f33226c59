/*
 * Wires a phone-layout product ListView so that tapping a row opens the product detail screen and
 * scrolling to the end loads the next page of six products. Touch listeners on a sort control open
 * a sort popup. The two onScrollList overloads serve a category or all-products list and a search
 * result list. Each installs a scroll listener that records the visible window; when scrolling
 * stops with the last row on screen, it advances the shared offset and starts a JSON request whose
 * result goes to the adapter and fragment handed to JSONAjax. Both overloads also call
 * onClickProduct, so one call sets up scrolling and taps together.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.event.EventFragment;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.FragmentProductDetail;
import com.obvofen.fragment.FragmentProductListCategory;
import com.obvofen.fragment.FragmentSearch;
import com.obvofen.fragment.search.FragmentSort;
import com.obvofen.helper.HelperData;
import com.obvofen.helper.RequestData;
import com.obvofen.model.catalog.product.Product;
import com.obvofen.model.catalog.product.ProductListAdapter;
import com.obvofen.model.json.JSONAjax;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class ProductListController {

	/**
	 * Sent as the next page's start index. Each load-more adds 6 before building the request, so
	 * starting from 0 the first request asks from 6 and the next from 12. Both scroll listeners
	 * share it, and it is copied into the calling fragment's offset field.
	 */
	int offset = 0; // load more product list
	/**
	 * A value of -1 selects the all-products endpoint in getProduct and leaves category_id out of
	 * search requests; any other value is sent as category_id and handed to the sort popup.
	 */
	int categoryId;
	boolean checkOnscroll = true;
	/**
	 * Read only when the sort popup opens, so it must be set through setCategoryName before the
	 * user releases the sort control.
	 */
	String categoryName;
	ListView listview;
	ProductListAdapter productAdapter;
	/**
	 * Indexed by the tapped row position in onClickProduct, so it must hold products in the same
	 * order as the rows shown.
	 */
	ArrayList<Product> ListProduct;

	public ProductListController(ListView listview,
			ProductListAdapter productAdapter,
			ArrayList<Product> ListProduct, int categoryId) {
		this.listview = listview;
		this.productAdapter = productAdapter;
		this.ListProduct = ListProduct;
		this.categoryId = categoryId;
	}

	public void setCategoryName(String cateName) {
		categoryName = cateName;
	}

	/**
	 * The next load-more adds 6 to whatever is set here, so setting 0 makes the next request start
	 * at offset 6.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Replaces any earlier item-click listener. On a tap it builds the detail fragment from the
	 * product id at that position, broadcasts it through DispatchView under the detail event name
	 * with the id as a string, and then pushes the same fragment through HelperData.addFragment.
	 */
	public void onClickProduct() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Fragment fragment = FragmentProductDetail
						.newInstance(ListProduct.get(position).getId());
				EventFragment eventFragment = new EventFragment();
				eventFragment.setFragment(fragment);
				eventFragment.setProduct_Id("" + ListProduct.get(position)
						.getId());
				DispatchView dispatchView = new DispatchView();
				dispatchView.setContext(view.getContext());
				dispatchView.dispatchEvent(
						"com.obvofen.fragmentProductDetail", eventFragment);
				HelperData.addFragment(eventFragment.getFragment());
			}
		});

	}

	/**
	 * Replaces any existing scroll listener with one for a category or all-products list, then
	 * sets up row taps. The listener keeps the last window it saw so that isScrollCompleted can
	 * test it when scrolling stops.
	 */
	public void onScrollList(
			final FragmentProductListCategory fragmentProductList) {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			int mCurrentFirstVisibleItem;
			int mCurrentVisibleItemCount;
			int mTotalItemCount;

			@SuppressLint("NewApi")
			private void isScrollCompleted() {
				// True when the last row is on screen: with first 10, visible 2 and total 12, 10+2
				// equals 12. Requiring a nonzero visible count stops an empty list, where 0+0
				// equals 0, from firing a load.
				if (mCurrentFirstVisibleItem + mCurrentVisibleItemCount == mTotalItemCount
						&& mCurrentVisibleItemCount > 0) {

					Log.w(" OFFSET BEFORE :", "" + offset);

					getProduct(fragmentProductList);

				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Testing only when scrolling goes idle gives one request per stop, so a fling
				// that ends at the bottom triggers a single fetch rather than one per scroll
				// frame.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					isScrollCompleted();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// On phones the bottom search menu is shown when the first visible row moves back
				// up the list and hidden when it moves down; an unchanged first row leaves it as
				// it is. The fields still hold the previous callback's values at this point, which
				// is why they are updated last.
				if (!MainActivity.isTablet) {
					RelativeLayout menubottom = (RelativeLayout) fragmentProductList
							.getActivity().findViewById(
									Rconfig.id("menu_bottom_search"));

					if (mCurrentFirstVisibleItem > firstVisibleItem) {
						menubottom.setVisibility(View.VISIBLE);
						checkOnscroll = false;
					} else if (mCurrentFirstVisibleItem < firstVisibleItem) {
						menubottom.setVisibility(View.GONE);
					}

				}

				// Kept for the next onScroll comparison and for isScrollCompleted, which runs
				// later from onScrollStateChanged.
				mCurrentFirstVisibleItem = firstVisibleItem;
				mCurrentVisibleItemCount = visibleItemCount;
				mTotalItemCount = totalItemCount;
			}
		});

		onClickProduct();

	}

	/**
	 * Advances offset by one page of 6 before building the request and mirrors it into the
	 * fragment. It then posts limit, offset, image size, the fragment's current sort and, for a
	 * real category, category_id to the connector URL. JSONAjax handles the response using the
	 * adapter and fragment given here.
	 */
	private void getProduct(FragmentProductListCategory fragmentProductList) {
		offset += 6;
		fragmentProductList.offset = offset;

		JSONAjax ajax = new JSONAjax(listview, productAdapter, listview,
				listview.getContext());
		ajax.setFragmentProductListCategory(fragmentProductList);
		String url = Config.getConnectorUrl();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("limit", "6"));
		param.add(new BasicNameValuePair("offset", offset + ""));
		param.add(new BasicNameValuePair("width", Config.getWidthImage()));
		param.add(new BasicNameValuePair("height", Config.getHeightImage()));
		param.add(new BasicNameValuePair("sort_option", fragmentProductList.getSort()));
		if (categoryId == -1) {
			url += "catalog/get_all_products/";
		} else {
			url += "catalog/get_category_products/";
			param.add(new BasicNameValuePair("category_id", categoryId + ""));
		}

		try {
			// From Honeycomb on, SERIAL_EXECUTOR runs these tasks one at a time in submission
			// order; older releases lack executeOnExecutor and use plain execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ajax.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, url,
						RequestData.encodeJson(param));
			} else {
				ajax.execute(url, RequestData.encodeJson(param));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Search counterpart of the category overload. It uses the same end-of-list test and
	 * bottom-menu toggling, but posts key_word, the given sort, offset, image size and limit 6 to
	 * the search endpoint.
	 */
	public void onScrollList(final FragmentSearch fragmentSearch,
			final String query, final String filter, final String sort) {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			int mCurrentFirstVisibleItem;
			int mCurrentVisibleItemCount;
			int mTotalItemCount;

			@SuppressLint("NewApi")
			private void isScrollCompleted() {
				if (mCurrentFirstVisibleItem + mCurrentVisibleItemCount == mTotalItemCount
						&& mCurrentVisibleItemCount > 0) {

					offset += 6;

					fragmentSearch.offset = offset;
					JSONAjax ajax = new JSONAjax(listview, productAdapter,
							listview, listview.getContext());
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

					param.add(new BasicNameValuePair("limit", "6"));
					// category_id narrows the search only when a category is set; -1 searches
					// everything.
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
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					isScrollCompleted();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (!MainActivity.isTablet) {
					RelativeLayout menubottom = (RelativeLayout) fragmentSearch
							.getActivity().findViewById(
									Rconfig.id("menu_bottom_search"));

					if (mCurrentFirstVisibleItem > firstVisibleItem) {
						menubottom.setVisibility(View.VISIBLE);

					} else if (mCurrentFirstVisibleItem < firstVisibleItem) {
						menubottom.setVisibility(View.GONE);
					}

				}

				mCurrentFirstVisibleItem = firstVisibleItem;
				mCurrentVisibleItemCount = visibleItemCount;
				mTotalItemCount = totalItemCount;
			}
		});
		onClickProduct();
	}

	/**
	 * Returns the touch listener for the caller to attach rather than attaching it. Down paints
	 * the button gray. Up opens a FragmentSort popup seeded with the query, the sort option, the
	 * category id and the current category name, then falls through to cancel, which repaints the
	 * button in the main color. Returning true claims every event, so moves leave the gray in
	 * place.
	 */
	public View.OnTouchListener onClickSort(final Button sort, final String query,
			final String sort_option) {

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
					gdDefault.setColor(Config.getColorMain());

					sort.setBackgroundDrawable(gdDefault);


				}
				return true;
			}

		};
		return listener;
	}
	
	/**
	 * Works like the Button overload for any View, except that the background restored on up or
	 * cancel is transparent.
	 */
	public View.OnTouchListener onClickSort(final View sort, final String query,
			final String sort_option) {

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
