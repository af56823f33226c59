/*
 * Shows a product's reviews, with a summary header of star counts above a review list.
 * onCreateView inflates the layout, saves the inflater and root view, asks
 * RequestData.requestProductReviewById for the reviews of product_id, and dispatches a view event
 * with the root view. setDataView later takes the review list, builds the header through
 * createHeaderView and binds a ReviewListAdapter. It then gives the list, adapter and star counts
 * to a ReviewController and calls its onScrollList. setDataView and createHeaderView both read
 * rootView and finflater, so they work only after onCreateView has run.
 */
package com.obvofen.fragment.productdetail;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.catalog.product.ReviewController;
import com.obvofen.event.view.DispatchView;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.helper.RequestData;
import com.obvofen.model.catalog.product.Review;
import com.obvofen.model.catalog.product.ReviewListAdapter;

import java.util.ArrayList;

public class FragmentReview extends FragmentAbstract {

	/**
	 * Review counts per star rating. createHeaderView reads indexes 1 to 5, so the array needs at
	 * least six entries, and index 0 is never read.
	 */
	private int[] stars;
	int product_id;
	View rootView;
	/**
	 * Saved by onCreateView so that createHeaderView can inflate the header and footer views
	 * later.
	 */
	LayoutInflater finflater;
	ViewGroup container;

	public static FragmentReview newInstance(int[] mstar, int product_id) {
		FragmentReview mfragment = new FragmentReview();
		mfragment.stars = mstar;
		mfragment.product_id = product_id;
		// Kept in the arguments too, for a fragment that the system recreates.
		Bundle args = new Bundle();
		args.putIntArray("stars", mstar);
		args.putInt("product_id", product_id);
		mfragment.setArguments(args);
		return mfragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both fields are read back from the arguments that newInstance set, so a fragment the
		// system recreates gets the same product and counts.
		stars = getArguments().getIntArray("stars");
		product_id = getArguments().getInt("product_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		finflater = inflater;
		this.container = container;

		rootView = inflater.inflate(Rconfig.layout("fragment_review"),
				container, false);

		RequestData.requestProductReviewById(this, product_id, rootView);

		// Dispatch event
		DispatchView dispatchView = new DispatchView();
		dispatchView.setContext(getActivity());
		dispatchView.dispatchEvent("com.obvofen.view.review",
				rootView);

		return rootView;
	}

	/**
	 * Set selected Review list
	 * 
	 * @param list
	 */
	public void setDataView(ArrayList<Review> list) {

		// Load review adapter
		ReviewListAdapter reviewAdapter = new ReviewListAdapter(
				rootView.getContext());
		reviewAdapter.setReviewList(list);

		ListView listview = (ListView) rootView
				.findViewById(Rconfig.id("list_review"));

		// The header goes on before setAdapter, so it appears above the reviews as the first row
		// of the list.
		createHeaderView(listview);

		listview.setAdapter(reviewAdapter);

		// Load review controller
		ReviewController reviewController = new ReviewController();
		reviewController.setFrReview(this);
		reviewController.setListview(listview);
		reviewController.setProduct_id(product_id);
		reviewController.setReview_list(list);
		reviewController.setReviewAdapter(reviewAdapter);
		reviewController.setStats(stars);
		reviewController.onScrollList();
	}

	/**
	 * Create header list
	 * 
	 * @param listview
	 */
	public void createHeaderView(ListView listview) {

		// Create header
		View headerView = finflater.inflate(
				Rconfig.layout("layout_review_header"), null, false);

		// Rating
		RatingBar rating = (RatingBar) headerView.findViewById(Rconfig
				.id("ratingBar"));
		LayerDrawable ratStars = (LayerDrawable) rating.getProgressDrawable();
		// The cast needs the rating bar's progress drawable to be a LayerDrawable with at least
		// three layers; its third layer is tinted with the main color.
		ratStars.getDrawable(2).setColorFilter(Config.getColorMain(),
				PorterDuff.Mode.SRC_ATOP);

		TextView txtRatingValue = (TextView) (headerView.findViewById(Rconfig
				.id("sluong")));

		int isl1 = stars[1];
		int isl2 = stars[2];
		int isl3 = stars[3];
		int isl4 = stars[4];
		int isl5 = stars[5];
		float f = 0;

		// total is the number of reviews over all five ratings, and f stays 0 when there are none,
		// which avoids dividing by zero. Example: counts 1, 0, 0, 2, 1 for one to five stars give
		// total 4 and f = (1 + 8 + 5) / 4 = 3.5.
		int total = isl1 + isl2 + isl3 + isl4 + isl5;

		if (total != 0)
			f = (float) (isl1 + 2 * isl2 + 3 * isl3 + 4 * isl4 + 5 * isl5)
					/ total;

		txtRatingValue.setText("(" + total + ")");

		rating.setRating(f);

		// Star 5
		ProgressBar progressBar_5 = (ProgressBar) headerView
				.findViewById(Rconfig.id("progressBar5"));
		LayerDrawable progressDrawable_5 = (LayerDrawable) progressBar_5
				.getProgressDrawable();
		progressDrawable_5.getDrawable(2).setColorFilter(Config.getColorMain(),
				PorterDuff.Mode.SRC_ATOP);

		TextView sl_5 = (TextView) headerView.findViewById(Rconfig
				.id("sluong_5"));
		sl_5.setText("" + isl5);

		// Each bar shows its rating's share of all reviews as a whole percent, and integer
		// division rounds it down: one five-star review out of 3 gives 100 / 3 = 33. With no
		// reviews, every bar is 0.
		progressBar_5.setProgress(total < 1 ? 0 : isl5 * 100 / total);

		// Star 4
		ProgressBar progressBar_4 = (ProgressBar) headerView
				.findViewById(Rconfig.id("progressBar4"));
		LayerDrawable progressDrawable_4 = (LayerDrawable) progressBar_4
				.getProgressDrawable();
		progressDrawable_4.getDrawable(2).setColorFilter(Config.getColorMain(),
				PorterDuff.Mode.SRC_ATOP);

		TextView sl_4 = (TextView) headerView.findViewById(Rconfig
				.id("sluong_4"));
		sl_4.setText("" + isl4);

		progressBar_4.setProgress(total < 1 ? 0 : isl4 * 100 / total);

		// Star 3
		ProgressBar progressBar_3 = (ProgressBar) headerView
				.findViewById(Rconfig.id("progressBar3"));
		LayerDrawable progressDrawable_3 = (LayerDrawable) progressBar_3
				.getProgressDrawable();
		progressDrawable_3.getDrawable(2).setColorFilter(Config.getColorMain(),
				PorterDuff.Mode.SRC_ATOP);

		TextView sl_3 = (TextView) headerView.findViewById(Rconfig
				.id("sluong_3"));
		sl_3.setText("" + isl3);

		progressBar_3.setProgress(total < 1 ? 0 : isl3 * 100 / total);

		// Star 2
		ProgressBar progressBar_2 = (ProgressBar) headerView
				.findViewById(Rconfig.id("progressBar2"));
		LayerDrawable progressDrawable_2 = (LayerDrawable) progressBar_2
				.getProgressDrawable();
		progressDrawable_2.getDrawable(2).setColorFilter(Config.getColorMain(),
				PorterDuff.Mode.SRC_ATOP);

		TextView sl_2 = (TextView) headerView.findViewById(Rconfig
				.id("sluong_2"));
		sl_2.setText("" + isl2);

		progressBar_2.setProgress(total < 1 ? 0 : isl2 * 100 / total);

		// Star 1
		ProgressBar progressBar_1 = (ProgressBar) headerView
				.findViewById(Rconfig.id("progressBar1"));
		LayerDrawable progressDrawable_1 = (LayerDrawable) progressBar_1
				.getProgressDrawable();
		progressDrawable_1.getDrawable(2).setColorFilter(Config.getColorMain(),
				PorterDuff.Mode.SRC_ATOP);

		TextView sl_1 = (TextView) headerView.findViewById(Rconfig
				.id("sluong_1"));
		sl_1.setText("" + isl1);

		progressBar_1.setProgress(total < 1 ? 0 : isl1 * 100 / total);

		// Title
		TextView tv_title = (TextView) headerView.findViewById(Rconfig
				.id("tv_title"));
		// The title and the star labels go through Config.getText, and each label puts the star
		// number before the text for "Star".
		tv_title.setText(Config.getText("Customer Reviews"));

		TextView star_5 = (TextView) headerView.findViewById(Rconfig
				.id("star5"));
		star_5.setText("5 " + Config.getText("Star"));

		TextView star_4 = (TextView) headerView.findViewById(Rconfig
				.id("star4"));
		star_4.setText("4 " + Config.getText("Star"));

		TextView star_3 = (TextView) headerView.findViewById(Rconfig
				.id("star3"));
		star_3.setText("3 " + Config.getText("Star"));

		TextView star_2 = (TextView) headerView.findViewById(Rconfig
				.id("star2"));
		star_2.setText("2 " + Config.getText("Star"));

		TextView star_1 = (TextView) headerView.findViewById(Rconfig
				.id("star1"));
		star_1.setText("1 " + Config.getText("Star"));

		// Add header view
		listview.addHeaderView(headerView);

		// Add footer loading
		View mLoadingView = finflater.inflate(Rconfig.layout("loading_list"),
				null, false);
		// The footer is added while the list still has no adapter, the point at which ListView
		// decides how to wrap its adapter for headers and footers. It is removed at once, so no
		// loading row shows at first.
		listview.addFooterView(mLoadingView);
		listview.removeFooterView(mLoadingView);
	}
}
