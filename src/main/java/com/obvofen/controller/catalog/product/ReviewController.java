/*
 * Adds load-more paging to a product's review list. The caller supplies the list view, adapter,
 * review fragment and product id through the setters, then calls onScrollList. The scroll listener
 * it installs waits for scrolling to stop with the last row visible, advances the offset by 5 and
 * starts a JSONAjaxReview request for the next five reviews, handing the result to the adapter and
 * fragment. The review list and stats accessors only store values; the paging code does not read
 * them.
 */
package com.obvofen.controller.catalog.product;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obvofen.config.Config;
import com.obvofen.fragment.productdetail.FragmentReview;
import com.obvofen.helper.RequestData;
import com.obvofen.model.catalog.product.Review;
import com.obvofen.model.catalog.product.ReviewListAdapter;
import com.obvofen.model.json.JSONAjaxReview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class ReviewController {

	/**
	 * Advanced by 5 before each request, so starting from 0 the first load-more asks for offset 5
	 * and the next for 10.
	 */
	int offset = 0; // load more review list
	int product_id;
	boolean checkOnscroll = true;
	ListView listview;
	ReviewListAdapter reviewAdapter;
	ArrayList<Review> review_list;
	int stats[];
	FragmentReview frReview;

	public ListView getListview() {
		return listview;
	}

	public void setListview(ListView listview) {
		this.listview = listview;
	}

	public ArrayList<Review> getReview_list() {
		return review_list;
	}

	public void setReview_list(ArrayList<Review> review_list) {
		this.review_list = review_list;
	}

	public int[] getStats() {
		return stats;
	}

	public void setStats(int[] stats) {
		this.stats = stats;
	}

	public ReviewListAdapter getReviewAdapter() {
		return reviewAdapter;
	}

	public void setReviewAdapter(ReviewListAdapter reviewAdapter) {
		this.reviewAdapter = reviewAdapter;
	}

	public FragmentReview getFrReview() {
		return frReview;
	}

	public void setFrReview(FragmentReview frReview) {
		this.frReview = frReview;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	/**
	 * The list view must be set before this call because it is used immediately. The adapter,
	 * fragment and product_id are read only when a load fires, so they must be set by then.
	 * Replaces any earlier scroll listener.
	 */
	public void onScrollList() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			int mCurrentFirstVisibleItem;
			int mCurrentVisibleItemCount;
			int mTotalItemCount;

			@SuppressLint("NewApi")
			private void isScrollCompleted() {
				Log.w("setOnScrollListener: ", "111");
				Log.w("mCurrentFirstVisibleItem + mCurrentVisibleItemCount:",
						"" + (mCurrentFirstVisibleItem
								+ mCurrentVisibleItemCount));
				Log.w("mTotalItemCount", "" + mTotalItemCount);
				Log.w("mCurrentVisibleItemCount", "" + mCurrentVisibleItemCount);
				// Last row visible: with first 3, visible 2 and total 5, 3+2 equals 5. A visible
				// count of 0 blocks firing on an empty list.
				if (mCurrentFirstVisibleItem + mCurrentVisibleItemCount == mTotalItemCount
						&& mCurrentVisibleItemCount > 0) {

					offset += 5;

					JSONAjaxReview ajax = new JSONAjaxReview(null,
							reviewAdapter, listview.getContext(), listview);

					ajax.setFragmentReview(frReview);

					String url = Config.getConnectorUrl();
					url += "catalog/get_product_review/";

					List<NameValuePair> param = new ArrayList<NameValuePair>();

					param.add(new BasicNameValuePair("limit", "5"));
					param.add(new BasicNameValuePair("product_id", product_id
							+ ""));
					param.add(new BasicNameValuePair("offset", "" + offset));
					Log.w("URL REVIEW: ", url);
					// The parameters are encoded twice, once to log and once to send, and each
					// encoding has its own catch.
					try {
						Log.w("DATA REVIEW: ",
								RequestData.encodeJson(param).toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					try {
						ajax.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, url,
								RequestData.encodeJson(param));
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.w("onScrollStateChanged: ", "111");

				// Only the idle state runs the check, so at most one fetch starts per scroll stop.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					Log.w("onScrollStateChanged: ", "222");

					Log.w("onScrollStateChanged: ", "333");
					isScrollCompleted();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.w("onScroll: ", "111");

				if (mCurrentFirstVisibleItem > firstVisibleItem) {
					Log.w("onScroll: ", "222");

					checkOnscroll = false;
				}

				Log.w("onScroll: ", "333");
				// Kept for isScrollCompleted, which runs later from onScrollStateChanged; onScroll
				// reads the old values above before overwriting them.
				mCurrentFirstVisibleItem = firstVisibleItem;
				mCurrentVisibleItemCount = visibleItemCount;
				mTotalItemCount = totalItemCount;
			}
		});

	}
}
