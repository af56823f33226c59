/*
 * Builds the subcategory list for one parent category and hands it to the category fragment and
 * its helper. The parent's onPostExecute runs first. A null result shows a connection error, and a
 * fail status passes the server's "message" array to the fragment. An empty "data" array updates
 * nothing. Every exception is caught and dropped without logging, so a malformed entry leaves the
 * view as it was.
 */
package com.obvofen.model.json;

import android.view.View;

import com.obvofen.config.Config;
import com.obvofen.fragment.FragmentCategory;
import com.obvofen.helper.HelperCategory;
import com.obvofen.model.catalog.category.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONcategory processes the category list result in onPostExecute(JSONObject result)
 *
 */
public class JSONCategory extends JSONParser {
	FragmentCategory fcategory;
	/**
	 * This is the id the optional "All products" entry points to.
	 */
	int mParentCategoryId;
	HelperCategory helperCategory;

	public JSONCategory(int parentCategoryId, View mView,
			FragmentCategory category, HelperCategory helperCategory) {
		super(mView, category.getActivity());

		this.fcategory = category;
		this.mParentCategoryId = parentCategoryId;
		this.helperCategory = helperCategory;
		this.setFAbstract(fcategory);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);
		try {

			if (jsonResult == null) {

				fcategory.showErrorConnect(fcategory.getMessage());

			} else {
				String status = jsonResult.getString("status");
				// The status is compared without regard to case here.
				if (status.equalsIgnoreCase(STATUS_FAIL)) {
					fcategory.showMessage(STATUS_FAIL,
							jsonResult.getJSONArray("message"));

				} else {

					JSONArray j_category = jsonResult.getJSONArray("data");
					int total = j_category.length();
					// With zero entries, neither the view nor the helper is given a list, so
					// whatever was shown before remains.
					if (total != 0) {
						ArrayList<Category> categories = new ArrayList<Category>();

						// Link to all products of the parent category
						if (Config.isShow_link_all_product()) {
							Category shop_category = new Category();
							shop_category.setCategoryId(mParentCategoryId);
							shop_category.setCategoryName(Config.getText("All products"));
							shop_category.setChild(Config.getText("NO"));
							categories.add(shop_category);
						}
						for (int i = 0; i < total; i++) {

							Category category = new Category();
							JSONObject js_category = j_category
									.getJSONObject(i);
							category.setObject(js_category);
							category.setCategoryId(js_category
									.getInt("category_id"));
							category.setCategoryName(js_category
									.getString("category_name"));
							category.setCategoryImage(js_category
									.getString("category_image"));
							// "has_child" is stored as the server's text, the same way the
							// synthetic entry stores its "NO" text.
							category.setChild(js_category.getString("has_child"));
							categories.add(category);
						}
						// The view is set before the helper; if setDataView throws, the helper
						// keeps its previous list.
						fcategory.setDataView(categories);
						helperCategory.setListCategory(categories);
					}

				}
			}

		} catch (JSONException e) {

		} catch (Exception e) {
		}
	}
}
