/*
 * Turns a reviews response into Review objects and gives them to the review fragment through
 * setDataView. setFragmentReview must be called before a result arrives, since the null, success
 * and fail branches all use freview; a fail status shows the server's message array instead.
 */
package com.obvofen.model.json;

import android.content.Context;
import android.view.View;

import com.obvofen.fragment.productdetail.FragmentReview;
import com.obvofen.model.catalog.product.Review;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONProductReview extends JSONParser {

	FragmentReview freview;

	public JSONProductReview(View mView, Context mContext) {
		super(mView, mContext);

	}

	public void setFragmentReview(FragmentReview fReview) {
		freview = fReview;
		setFAbstract(freview);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		try {
			if (result == null) {

				freview.showErrorConnect(freview.getMessage());
			} else {
				String status = result.getString("status");
				if (!status.equalsIgnoreCase(STATUS_FAIL)) {

					JSONArray reviewList = result.getJSONArray("data");
					ArrayList<Review> list = new ArrayList<Review>();
					int total = reviewList.length();
					for (int i = 0; i < total; i++) {
						JSONObject j_review = reviewList.getJSONObject(i);
						Review review = new Review();
						review.setObject(j_review);
						// Every key read here is required: one review missing any of them throws,
						// and the catch drops the whole list.
						review.setId(j_review.getInt("review_id"));
						review.setContent(j_review.getString("review_body"));
						review.setTitle(j_review.getString("review_title"));
						review.setTime(j_review.getString("review_time"));
						review.setCustomer_name(j_review
								.getString("customer_name"));
						// The rating is kept as the server's string and not parsed into a number.
						review.setRate(j_review.getString("rate_point"));
						list.add(review);
					}
					freview.setDataView(list);
				} else {
					JSONArray jsonArray = result.getJSONArray("message");
					freview.showMessage(STATUS_FAIL, jsonArray);
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

}
