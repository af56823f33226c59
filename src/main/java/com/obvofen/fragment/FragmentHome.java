/*
 * Home screen fragment that shows a banner slider, rows of featured product lists, and either a
 * sign-in prompt or a greeting. On the first view creation it asks a HelperHome to fetch the home
 * data, passing the layout and itself. When the view is created again, it rebuilds banners and
 * product rows from what that helper stored, and takes the user name from the helper if
 * Utils.isSignIn is set. setBannerView, setSpotProductView and setUserName fill the current
 * rootView, so onCreateView must have run first.
 */
package com.obvofen.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.devsmart.android.ui.HorizontalListView;
import com.obvofen.MainActivity;
import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.catalog.product.HomeController;
import com.obvofen.helper.HelperHome;
import com.obvofen.helper.Utils;
import com.obvofen.image.loader.DrawableManager;
import com.obvofen.model.banner.Banner;
import com.obvofen.model.catalog.product.ProductBaseAdapter;
import com.obvofen.spotproduct.ProductList;

import java.util.ArrayList;

/**
 * Fragment display picture from banner and list spot product controller from
 * com.obvofen.controller package model from com.obvofen.model package helper
 * for request data to server
 */
@SuppressLint("NewApi")
public class FragmentHome extends FragmentAbstract {

	public HelperHome helperHome;
	String user_name = "";
	
	/**
	 * Static, so the most recent newInstance call sets it for every instance.
	 */
	public static FragmentManager frManager;

	public static FragmentHome newInstance(FragmentManager fragmentManager,
			String usr) {
		FragmentHome frag = new FragmentHome();

		frag.setScreenName("Home Screen");
		frManager = fragmentManager;
		frag.user_name = usr;
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set to true on every onCreate, so each fragment instance starts with one fetch;
		// onCreateView clears it once the request is started.
		check_request = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Called to reset the activity's search category fields; its return value is ignored.
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(Rconfig.layout("fragment_main"), container,
				false);
		
		if (check_request) {
			helperHome = new HelperHome();
			helperHome.requestHomeData(rootView, this);
			check_request = false;
		} else {
			ArrayList<Banner> listBanner = helperHome.getBanners();
			ArrayList<ProductList> spotProduct = helperHome.getSpotProduct();

			setBannerView(listBanner);
			setSpotProductView(spotProduct);
			// When the user is not signed in, the helper's name is ignored and the sign-in prompt
			// is shown instead.
			if (Utils.isSignIn) {
				user_name = helperHome.getUserName();
			} else {
				user_name = "";
			}
		}

		RelativeLayout sign_in = (RelativeLayout) rootView
				.findViewById(Rconfig.id("l_signIn"));
		
		HomeController.onTouchSignIn(sign_in);
		TextView tv_Name = (TextView) sign_in.findViewById(Rconfig
				.id("tv_Name"));
				
		tv_Name.setTextColor(Config.getColorMain());

		TextView tv_signIn = (TextView) sign_in.findViewById(Rconfig
				.id("tv_Signin"));
		tv_signIn.setText(Config.getText("Sign In"));
		// An empty name means signed out, so the labels become the sign-in prompt. Otherwise the
		// label shows the greeting text, a comma and the name, and the link reads My Account.
		if (user_name.equals("")) {
			tv_Name.setText(Config.getText("Already a customer ?"));
			tv_signIn.setText(Config.getText("Sign In"));
		} else {
			tv_Name.setText(Config.getText("Hello") + ", " + user_name);
			tv_signIn.setText(Config.getText("My Account"));
		}

		return rootView;
	}

	/**
	 * Set up banner view
	 * 
	 * @param listBanner
	 *            : Array list banner
	 */
	public void setBannerView(ArrayList<Banner> listBanner) {
		// A null list adds nothing to the slider.
		if (listBanner != null) {
			int n = listBanner.size();
			ViewFlipper mBannerFlipper = (ViewFlipper) rootView
					.findViewById(Rconfig.id("banner_slider"));
			com.obvofen.controller.banner.Banner c_banner = new com.obvofen.controller.banner.Banner(
					rootView, mBannerFlipper);

			// Each banner gets its own inflated banner_home view, added to the flipper in list
			// order. Its image loads on another thread, and the banner controller attaches a touch
			// handler that carries that banner's url.
			for (int i = 0; i < n; i++) {
				LayoutInflater inflater = (LayoutInflater) rootView
						.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout bannerView = (LinearLayout) inflater.inflate(
						Rconfig.layout("banner_home"), null, false);
				ImageView bannerImageView = (ImageView) bannerView
						.findViewById(Rconfig.id("image_banner_home"));

				DrawableManager.fetchItemDrawableOnThread(listBanner.get(i)
						.getImage(), bannerImageView);

				String url = listBanner.get(i).getUrl();
				mBannerFlipper.addView(bannerView);
				c_banner.onTouchEvent(url, bannerView);
			}
		}
	}

	public void setSpotProductView(ArrayList<ProductList> spotProduct) {
		if (spotProduct != null) {
			LinearLayout spot = (LinearLayout) rootView
					.findViewById(Rconfig.id("tt_spotproduct"));
			int count = spotProduct.size();
			for (int i = 0; i < count; i++) {
				RelativeLayout.LayoutParams title_lp = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				TextView title = new TextView(rootView.getContext());
				title.setLayoutParams(title_lp);
				
				// Converts dp to pixels and rounds to the nearest pixel: with unit_dp 1.5, 10dp
				// gives (int)(15.5) = 15 px, and the phone row height of 220dp gives (int)(330.5)
				// = 330 px.
				int left = (int) (10 * MainActivity.unit_dp + 0.5f);
				int height;
				// Tablets get taller rows and larger titles: 250dp and 20sp, against 220dp and
				// 17sp on phones.
				if(MainActivity.isTablet){
					height = (int) (250 * MainActivity.unit_dp + 0.5f);
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				} else {
					height = (int) (220 * MainActivity.unit_dp + 0.5f);
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				}					
				int padd = (int) (2 * MainActivity.unit_dp + 0.5f);
				
				title.setPadding(left, left, 0, 0);
				title.setText(Config.getText(spotProduct.get(i).getTitle()));

				spot.addView(title);
				LinearLayout llspot = new LinearLayout(rootView.getContext());
				LinearLayout.LayoutParams spot_ll = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, height);
				llspot.setPadding(padd, padd, padd, 0);
				llspot.setLayoutParams(spot_ll);
				
				HorizontalListView listview_spotproduct = new HorizontalListView(
						rootView.getContext(), null);
				RelativeLayout.LayoutParams listh = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				listview_spotproduct.setLayoutParams(listh);
				// Every row except the last gets a bottom border, so with three lists only the
				// first two are underlined.
				if (i != count - 1) {
					llspot.setBackgroundResource(Rconfig
							.drawable("bottom_line_border"));
				}

				// Each row's horizontal list gets an adapter over that entry's products, and
				// HomeController receives the same product list to handle clicks.
				ProductBaseAdapter productAdapter = new ProductBaseAdapter(
						rootView.getContext(), spotProduct.get(i)
								.getSpotProduct());
				listview_spotproduct.setAdapter(productAdapter);
				HomeController.onClickProduct(listview_spotproduct, spotProduct
						.get(i).getSpotProduct());
				llspot.addView(listview_spotproduct);
				spot.addView(llspot);
			}
		}
	}

	/**
	 * Repeats the sign-in block of onCreateView for a new name, attaching the touch handler again
	 * on each call.
	 */
	public void setUserName(String name_user) {
		user_name = name_user;
		RelativeLayout sign_in = (RelativeLayout) rootView
				.findViewById(Rconfig.id("l_signIn"));
		HomeController.onTouchSignIn(sign_in);
		TextView tv_Name = (TextView) sign_in.findViewById(Rconfig
				.id("tv_Name"));
				
		tv_Name.setTextColor(Config.getColorMain());


		TextView tv_signIn = (TextView) sign_in.findViewById(Rconfig
				.id("tv_Signin"));
		tv_signIn.setText(Config.getText("Sign In"));



		if (user_name.equals("")) {
			tv_Name.setText(Config.getText("Already a customer ?"));
			tv_signIn.setText(Config.getText("Sign In"));
		} else {
			tv_Name.setText(Config.getText("Hello") + ", " + user_name);
			tv_signIn.setText(Config.getText("My Account"));
		}

	}
	
	public View getRootView(){
		return rootView;
	}

}
