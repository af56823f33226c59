/*
 * Parses a product-review reply into Review objects and a list of star counts. The base parse must
 * accept the status first. Then the data array yields reviews, each kept only if Review.parse
 * accepts it, and the count object yields up to five integers.
 */
package com.obvofen.network.response.catalog;

import com.obvofen.config.Constants;
import com.obvofen.model.catalog.product.Review;
import com.obvofen.network.response.CoreResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Class to Parse JsonObject GetProductReview For Catalog
 * 
 */
public class ResponseGetProductReview extends CoreResponse {

	protected ArrayList<Review> mReviews = new ArrayList<Review>();
	protected ArrayList<Integer> mStars = new ArrayList<Integer>();

	@Override
	public boolean parse(String response) {

		if (!super.parse(response)) {
			return false;
		}

		try {

			JSONObject datas = new JSONObject(response);

			if (datas.has(Constants.DATA)) {
				JSONArray reviews = datas.getJSONArray(Constants.DATA);

				if (reviews != null && reviews.length() > 0) {
					// Reviews Review.parse rejects are dropped. The list is never cleared, so
					// parsing the same object twice appends duplicates.
					for (int i = 0; i < reviews.length(); i++) {
						JSONObject rv = reviews.getJSONObject(i);

						Review review = new Review();
						if (review.parse(rv)) {
							this.mReviews.add(review);
						}
					}
				}
			}

			// Counts are appended in order STAR_1 to STAR_5, but only for keys present, so a list
			// index is not the star level. With only STAR_1 and STAR_3 present, mStars is [count1,
			// count3].
			if (datas.has(Constants.COUNT)) {
				JSONObject counts = datas.getJSONObject(Constants.COUNT);

				if (counts.has(Constants.STAR_1)) {
					// Integer.parseInt throws NumberFormatException for a non-numeric count. The
					// JSONException catch below does not handle it, so it leaves parse.
					int star1 = Integer.parseInt(counts
							.getString(Constants.STAR_1));
					this.mStars.add(star1);
				}

				if (counts.has(Constants.STAR_2)) {
					int star2 = Integer.parseInt(counts
							.getString(Constants.STAR_2));
					this.mStars.add(star2);
				}

				if (counts.has(Constants.STAR_3)) {
					int star3 = Integer.parseInt(counts
							.getString(Constants.STAR_3));
					this.mStars.add(star3);
				}

				if (counts.has(Constants.STAR_4)) {
					int star4 = Integer.parseInt(counts
							.getString(Constants.STAR_4));
					this.mStars.add(star4);
				}

				if (counts.has(Constants.STAR_5)) {
					int star5 = Integer.parseInt(counts
							.getString(Constants.STAR_5));
					this.mStars.add(star5);
				}
			}

		} catch (JSONException e) {
			return false;
		}

		return true;
	}

	public ArrayList<Review> getReviews() {
		return mReviews;
	}

	public void setReviews(ArrayList<Review> mReviews) {
		this.mReviews = mReviews;
	}

	public ArrayList<Integer> getStars() {
		return mStars;
	}

	public void setStars(ArrayList<Integer> mStars) {
		this.mStars = mStars;
	}
}
