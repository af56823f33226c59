/*
 * Turns the home screen's banner response into Banner objects. The list goes to both the helper
 * and the home fragment. The parent's onPostExecute runs first. A null result shows the fragment's
 * connection error, and a fail status leaves the current banners as they were. JSON exceptions are
 * printed; other exceptions are dropped without output.
 */
package com.obvofen.model.json;

import android.util.Log;
import android.view.View;

import com.obvofen.fragment.FragmentHome;
import com.obvofen.helper.HelperHome;
import com.obvofen.model.banner.Banner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONBannerHome processes the banner list result in onPostExecute(JSONObject result)
 *
 */
public class JSONBannerHome extends JSONParser {
	HelperHome helperHome;
	FragmentHome fHome;

	public JSONBannerHome(View view, FragmentHome fHome, HelperHome helperHome) {
		// The fragment's activity is the context, so the fragment must be attached when this is
		// constructed.
		super(view, fHome.getActivity());
		this.helperHome = helperHome;
		this.fHome = fHome;
		this.setFAbstract(fHome);
	}

	/* @see com.obvofen.model.json.JSONParser#onPostExecute(org.json.JSONObject)*/
	protected void onPostExecute(JSONObject jsonResult) {
		// The start time is taken before the parent's onPostExecute, so the logged duration
		// includes that call and the parsing.
		long start = System.currentTimeMillis();
		super.onPostExecute(jsonResult);
		try {
			if (jsonResult == null) {

				fHome.showErrorConnect(fHome.getMessage());
			}

			else {
				String status = jsonResult.getString("status");
				// Unlike the list pagers, the status is compared without regard to case.
				if (!status.equalsIgnoreCase(STATUS_FAIL)) {
					JSONArray bannerList = jsonResult.getJSONArray("data");
					int total = bannerList.length();
					ArrayList<Banner> listBanner = new ArrayList<Banner>(total);
					for (int n = 0; n < total; n++) {
						JSONObject js_banner = bannerList.getJSONObject(n);
						Banner banner = new Banner();

						// Both "image_path" and "url" are required; one missing key throws, and
						// none of the banners are delivered.
						banner.setImage(js_banner.getString("image_path"));
						banner.setUrl(js_banner.getString("url"));
						listBanner.add(banner);
					}
					long finish = System.currentTimeMillis();
					Log.w("JSONBannerHome: ", "onPostExecute ***: " + (finish - start));

					// The helper is updated before the view, and both receive the same list
					// instance.
					helperHome.setBanners(listBanner);
					fHome.setBannerView(listBanner);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

}
