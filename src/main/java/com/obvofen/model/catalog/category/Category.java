/*
 * Category model filled from JSON by parse, which reads the id, name, image and a YES/other child
 * flag, each only when its key is present.
 */
package com.obvofen.model.catalog.category;

import com.obvofen.config.Constants;
import com.obvofen.model.Abstract;

import org.json.JSONException;
import org.json.JSONObject;

public class Category extends Abstract {

	private int category_id;
	private String category_name;
	private String category_image;
	private boolean has_child;

	@Override
	public boolean parse(JSONObject jsonObject) {
		// Fields are read in order and a failure stops there, so a bad id such as "12a" makes
		// parse return false with the name, image and child flag left as they were.
		try {
			if (jsonObject.has(Constants.CATEGORY_ID)) {
				category_id = Integer.parseInt(jsonObject.getString(Constants.CATEGORY_ID));
			}
			if (jsonObject.has(Constants.CATEGORY_NAME)) {
				category_name = jsonObject.getString(Constants.CATEGORY_NAME);
			}
			if (jsonObject.has(Constants.CATEGORY_IMAGE)) {
				category_image = jsonObject.getString(Constants.CATEGORY_IMAGE);
			}
			if (jsonObject.has(Constants.HAS_CHILD)) {
				// Only the exact, case-sensitive "YES" counts; "yes" or "1" gives false.
				if (jsonObject.getString(Constants.HAS_CHILD).equals("YES")) {
					has_child = true;
				} else {
					has_child = false;
				}
			}
			return true;
		} catch (NumberFormatException e) {
		} catch (JSONException e) {
		}
		return false;
	}

	public boolean hasChild() {
		return has_child;
	}

	/**
	 * hasChild must be non-null because equals is called on it; the same YES rule as in parse
	 * applies.
	 */
	public void setChild(String hasChild) {
		if (hasChild.equals("YES")) {
			this.has_child = true;
		} else {
			this.has_child = false;
		}
	}

	public String getCategoryImage() {
		return category_image;
	}

	public void setCategoryImage(String categoryImage) {
		this.category_image = categoryImage;
	}

	public String getCategoryName() {
		return category_name;
	}

	public void setCategoryName(String categoryName) {
		this.category_name = categoryName;
	}

	public int getCategoryId() {
		return category_id;
	}

	public void setCategoryId(int categoryId) {
		this.category_id = categoryId;
	}

}
