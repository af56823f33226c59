package com.obvofen.model.cms;

import com.obvofen.config.Constants;
import com.obvofen.model.Abstract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A CMS page from config/get_cms_pages/: its title, HTML content and icon URL. Listed in the
 * drawer and shown by FragmentCMS.
 */
public class Cms extends Abstract {

	public String title;
	public String content;
	public String icon;

	/**
	 * Missing keys leave their fields as they were. False only when a present key cannot be read.
	 */
	@Override
	public boolean parse(JSONObject jsonObject) {
		try {
			setObject(jsonObject);
			if (jsonObject.has(Constants.TITLE)) {
				title = jsonObject.getString(Constants.TITLE);
			}
			if (jsonObject.has(Constants.CONTENT)) {
				content = jsonObject.getString(Constants.CONTENT);
			}
			if (jsonObject.has("icon")) {
				icon = jsonObject.getString("icon");
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
