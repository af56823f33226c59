/*
 * Parses a category-list reply. After CoreResponse accepts the status, the data array is read
 * again from the same string, and each element that Category.parse accepts is appended to
 * mCategories.
 */
package com.obvofen.network.response.catalog;

import com.obvofen.config.Constants;
import com.obvofen.model.catalog.category.Category;
import com.obvofen.network.response.CoreResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Class to Parse JsonObject GetCategoryList For Catalog
 * 
 */
public class ResponseGetCategoryList extends CoreResponse {

	protected ArrayList<Category> mCategories = new ArrayList<Category>();

	public ResponseGetCategoryList() {
		super();
	}

	@Override
	public boolean parse(String response) {

		if (!super.parse(response)) {
			return false;
		}

		try {
			JSONObject datas = new JSONObject(response);

			if (datas.has(Constants.DATA)) {
				JSONArray cats = datas.getJSONArray(Constants.DATA);

				if (cats != null && cats.length() > 0) {
					// Rejected entries are skipped, so the list can be shorter than the array.
					// Nothing clears it, so a second parse appends again.
					for (int i = 0; i < cats.length(); i++) {
						JSONObject cat = cats.getJSONObject(i);

						Category category = new Category();
						if (category.parse(cat)) {
							this.mCategories.add(category);
						}
					}
				}

			}

		} catch (JSONException e) {
			return false;
		}

		return true;
	}
}
