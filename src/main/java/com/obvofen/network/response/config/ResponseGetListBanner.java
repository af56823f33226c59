/*
 * Builds the banner list from the DATA array, skipping entries whose Banner parse fails.
 */
package com.obvofen.network.response.config;

import com.obvofen.config.Constants;
import com.obvofen.model.banner.Banner;
import com.obvofen.network.response.CoreResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetListBanner extends CoreResponse {

	/**
	 * Starts empty, and parse only appends, so a second parse call adds to the entries already
	 * held.
	 */
	protected ArrayList<Banner> mBanners = new ArrayList<Banner>();

	public ArrayList<Banner> getBanner() {
		return mBanners;
	}

	public boolean parse(String json) {
		if (super.parse(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.has(Constants.DATA)) {
					JSONArray arrays = obj.getJSONArray(Constants.DATA);
					if (arrays != null) {
						if (arrays.length() > 0) {
							for (int i = 0; i < arrays.length(); i++) {

								JSONObject objBanner = arrays.getJSONObject(i);
								Banner banner = new Banner();
								if (banner.parse(objBanner)) {
									mBanners.add(banner);
								}

							}

						}

					}

				}
				// A missing or empty DATA array gives true with an empty list; malformed JSON
				// gives false.
				return true;
			} catch (JSONException e) {
				return false;
			}
		}
		return false;
	}
}
