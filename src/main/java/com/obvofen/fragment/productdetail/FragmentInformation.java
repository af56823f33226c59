/*
 * Shows the product's info tabs in a ViewPager. Its adapter creates one child fragment per tab
 * from the held product: basic info, the description, and tech specs when the product has
 * attributes. The adapter reads the outer product field when asked, so onCreate must have restored
 * it before the pager requests pages or the count.
 */
package com.obvofen.fragment.productdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.model.catalog.product.Product;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the product info tabs in a pager. The product comes from newInstance, or, when the system
 * recreates the fragment, from the product's JSON that newInstance keeps in the arguments.
 */
public class FragmentInformation extends Fragment{
	private Product product;
	
	public static FragmentInformation newInstance(Product pProduct) {
		FragmentInformation fragment = new FragmentInformation();
		fragment.product = pProduct;
		Bundle args = new Bundle();
		args.putString("product", pProduct.getObject().toString());
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A JSONException is only printed, leaving the Product as far as parse got.
		if (product == null) {
			product = new Product();
			try {
				product.parse(new JSONObject(getArguments().getString("product")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(Rconfig.layout("fragment_infomation"), container, false);
		
		// The child fragment manager is used because the tab fragments are nested inside this
		// fragment.
		FragmentTabAdapter mAdapter = new FragmentTabAdapter(getChildFragmentManager());
		ViewPager mPager 			= (ViewPager) rootView.findViewById(Rconfig.id("pager"));
		PagerTabStrip mPagerStrip 	= (PagerTabStrip) rootView.findViewById(Rconfig.id("pager_title_strip"));
		mPager.setAdapter(mAdapter);
		
		mPagerStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
		
		return rootView;
	}
	
	
	/**
	 * An inner, non-static class, so it reads the enclosing fragment's product.
	 */
	class FragmentTabAdapter extends FragmentPagerAdapter {

		public FragmentTabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int itemIndex) {
			
			Fragment fragment=null;
			
			// Indexes outside 0 to 2 return null, and getCount keeps the pager at 2 or 3 pages.
			switch(itemIndex){
				case 0:	
					fragment 		= FragmentBasicInfo.newInstance(product);
					break;
					
				case 1:
					fragment 		= FragmentDescription.newInstance(product.getDescription());
					break;
					
				case 2:
					fragment 		= FragmentTechSpecs.newInstance(product.getAttributes());
					break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// The tech specs tab is dropped when the attributes are empty, so a product without
			// attributes gets 2 pages.
			return product.getAttributes().isEmpty() ? 2 : 3;
		}
			
		@Override
		public CharSequence getPageTitle(int position) {
			// Starts as the basic info title, so a position outside 0 to 2 still gets a title.
			CharSequence title = Config.getText("Basic Info");
			
			switch (position) {
			case 0:
				title = Config.getText("Basic Info");
				break;
			case 1:
				title = Config.getText("Description");
				break;
			case 2:
				title = Config.getText("Tech Specs");
				break;
			default:
				break;
			}
			
			return title;
		}

	}
	
}
