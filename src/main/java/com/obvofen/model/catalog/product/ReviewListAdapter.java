/*
 * Adapts a list of Review objects to rows of a ListView. The list is shared, not copied, between
 * setReviewList, getReviewList and the rows. getView reuses an old row when one is offered and
 * refills every field, so no text or rating carries over from the review shown there before.
 */
package com.obvofen.model.catalog.product;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;

import java.util.ArrayList;

/**
 * Review rows: title, rating, body, and who wrote it when. The list is kept as given, so pages
 * appended to getReviewList() show after notifyDataSetChanged.
 */
public class ReviewListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Empty by default, so the list shows no rows until setReviewList is called.
	 */
	ArrayList<Review> reviewList = new ArrayList<Review>();

	public ReviewListAdapter(Context context) {
		this.context = context;
	}

	public void setReviewList(ArrayList<Review> list) {
		this.reviewList = list;
	}

	public ArrayList<Review> getReviewList() {
		return reviewList;
	}

	@Override
	public int getCount() {
		return reviewList.size();
	}

	@Override
	public Review getItem(int position) {
		return reviewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The review id doubles as the row id.
		return reviewList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated; a reused row is fully overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					Rconfig.layout("row_review"), parent, false);
		}
		Review review = reviewList.get(position);
		((TextView) convertView.findViewById(Rconfig.id("tv_review_title")))
				.setText(review.getTitle());
		((TextView) convertView.findViewById(Rconfig.id("tv_review_body")))
				.setText(review.getContent());
		((TextView) convertView.findViewById(Rconfig.id("tv_review_by")))
				.setText(review.getCustomer_name() + " - " + review.getTime());
		// The third layer of the bar's LayerDrawable is tinted with the main colour. SRC_ATOP
		// keeps that layer's shape and swaps its colour.
		RatingBar rating = (RatingBar) convertView.findViewById(Rconfig
				.id("rt_review"));
		((LayerDrawable) rating.getProgressDrawable()).getDrawable(2)
				.setColorFilter(Config.getColorMain(), PorterDuff.Mode.SRC_ATOP);
		// A rate of "4.5" shows four and a half stars; a rate that is not a number throws
		// NumberFormatException here.
		rating.setRating(Float.parseFloat(review.getRate()));
		return convertView;
	}
}
