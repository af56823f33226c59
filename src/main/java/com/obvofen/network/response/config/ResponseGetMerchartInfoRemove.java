/*
 * Parses DATA into Cms objects and appends the ones that parse to the shared Utils.cmslist,
 * storing nothing on the response itself.
 */
package com.obvofen.network.response.config;

import com.obvofen.config.Constants;
import com.obvofen.helper.Utils;
import com.obvofen.model.cms.Cms;
import com.obvofen.network.response.CoreResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetMerchartInfoRemove extends CoreResponse {

	public boolean parse(String json) {
		if (super.parse(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.has(Constants.DATA)) {
					JSONArray arrays = obj.getJSONArray(Constants.DATA);
					if (arrays != null) {
						if (arrays.length() > 0) {
							for (int i = 0; i < arrays.length(); i++) {
								JSONObject objCMS = arrays.getJSONObject(i);
								Cms cms = new Cms();
								if (cms.parse(objCMS)) {
									// The shared list is only appended to here, so each parse adds
									// entries on top of any it already holds.
									Utils.cmslist.add(cms);
								}
							}
						}

					}

				}
				// Also true for a missing or empty DATA.
				return true;

			} catch (JSONException e) {
				return false;

			}
		}
		return false;

	}
}
