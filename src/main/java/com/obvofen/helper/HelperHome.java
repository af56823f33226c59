package com.obvofen.helper;

import android.view.View;

import com.obvofen.fragment.FragmentHome;
import com.obvofen.model.banner.Banner;
import com.obvofen.spotproduct.ProductList;

import java.util.ArrayList;

public class HelperHome {

	ArrayList<Banner> Banners;
	ArrayList<ProductList> spotProduct;
	String user_name = "";

	public HelperHome() {
	}

	/**
	 * Get data from server
	 * 
	 * @param rootView - view
	 * @param fHome - instance Fragment Home
	 */
	public void requestHomeData(View rootView, FragmentHome fHome) {
		Utils.autoSignIn(rootView, fHome, this);
		RequestData.requestHomeData(rootView, fHome, this);
	}

	/**
	 * Set data to object
	 * 
	 * @param Banners
	 */
	public void setBanners(ArrayList<Banner> Banners) {
		this.Banners = Banners;
	}

	/**
	 * Get data from object
	 * 
	 * @return ArrayList<Banner> Banners
	 */
	public ArrayList<Banner> getBanners() {
		return this.Banners;
	}

	/**
	 * Set data to object
	 * 
	 * @param user_name name of user
	 */
	public void setUserName(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * Get data from object
	 * 
	 * @return String user_name, name of user
	 */
	public String getUserName() {
		return this.user_name;
	}

	/**
	 * Set data to object
	 * 
	 * @param Products List Product is Spot
	 */
	public void setSpotProduct(ArrayList<ProductList> Products) {
		this.spotProduct = Products;
	}

	/**
	 * Get data from object
	 * 
	 * @return ArrayList<ProductList>, List Product is Spot
	 */
	public ArrayList<ProductList> getSpotProduct() {
		return this.spotProduct;
	}

}
