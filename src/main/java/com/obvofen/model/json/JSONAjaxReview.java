/*
 * Appends a page of reviews to a list view's adapter, using the same loading footer as the product
 * pages. onPreExecute adds the footer if the list has none. onPostExecute removes it, then either
 * shows a connection error through the review fragment, or builds a Review from each entry of
 * "data" and adds it. setFragmentReview must be called before a null result can arrive, because
 * frReview is used here without a null check.
 */
package com.obvofen.model.json;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.obvofen.config.Rconfig;
import com.obvofen.fragment.productdetail.FragmentReview;
import com.obvofen.model.catalog.product.Review;
import com.obvofen.model.catalog.product.ReviewListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONAjaxReview extends JSONParser{

	View mLoadingView, mView;
	FragmentReview frReview;
	ListView mList;
	ReviewListAdapter mreviewAdapter;
	
	public JSONAjaxReview(View view
			, ReviewListAdapter reviewAdapter, Context context,
			ListView vlist) {
		super(view, context);
		this.mView = view;
		this.mList = vlist;
		this.mreviewAdapter = reviewAdapter;
	}
	
	
	public void setFragmentReview(FragmentReview frReview){
		this.frReview = frReview;
		this.setFAbstract(frReview);
	}
	
	
	
	protected void onPreExecute() {
		
		// PREPARING LOADER
		LayoutInflater inflater = (LayoutInflater) mList.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLoadingView = inflater.inflate(
				Rconfig.layout("loading_list"), null, false);
		if (mList.getFooterViewsCount() <= 0) {
			mList.addFooterView(mLoadingView);
		}
	}

	protected void onPostExecute(JSONObject jsonResult) {
		if (jsonResult == null) {
			
			mList.removeFooterView(mLoadingView);
			// The message comes from the fragment, which was also handed to the parent through
			// setFAbstract.
			frReview.showErrorConnect(frReview.getMessage());
			
			
		} else {
			if (mList.getFooterViewsCount() > 0) {
				mList.removeFooterView(mLoadingView);
			}
		
			
			// A missing key in any review throws and ends the loop. Reviews added before it stay
			// in the list, and the catch notifies the adapter of them.
			try {
				String status = jsonResult.getString("status");				
				
				// The comparison is case-sensitive; a fail status leaves the list unchanged apart
				// from the removed footer.
				if (status.compareTo(STATUS_FAIL) != 0) {

					JSONArray reviewList = jsonResult.getJSONArray("data");
					int total = reviewList.length();					
					
					for (int i = 0; i < total; i++) {
						JSONObject j_review = reviewList.getJSONObject(i);
						Review review = new Review();
						// The raw JSON object is kept on the review alongside the fields copied
						// out below.
						review.setObject(j_review);

						review.setId(j_review.getInt("review_id"));
						review.setContent(j_review.getString("review_body"));
						review.setTitle(j_review.getString("review_title"));
						review.setTime(j_review.getString("review_time"));
						review.setCustomer_name(j_review.getString("customer_name"));
						// The rating is stored as the text the server sent, not as a number.
						review.setRate(j_review.getString("rate_point"));
						mreviewAdapter.getReviewList().add(review);
					}
					mreviewAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mreviewAdapter.notifyDataSetChanged();
			}

		}

	}

}
