/*
 * Banner model whose parse copies the image path and URL from a JSON object, skipping absent keys;
 * the title is set only through its setter.
 */
package com.obvofen.model.banner;

import com.obvofen.config.Constants;
import com.obvofen.model.Abstract;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner extends Abstract {

	protected String image_path;
	protected String url;
	protected String title_banner;

	/**
	 * Returns true unless a present key cannot be read as a string; jsonObject is not stored, so
	 * the inherited getData still reads whatever object was given to setObject.
	 */
	@Override
	public boolean parse(JSONObject jsonObject) {
		try {
			if (jsonObject.has(Constants.IMAGE_PATH)) {
				image_path = jsonObject.getString(Constants.IMAGE_PATH);
			}

			if (jsonObject.has(Constants.URL)) {
				url = jsonObject.getString(Constants.URL);
			}
			return true;
		} catch (JSONException e) {
		}
		return false;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image_path;
	}

	public void setImage(String image) {
		this.image_path = image;
	}

	public String getTitle_banner() {
		return title_banner;
	}

	public void setTitle_banner(String title_banner) {
		this.title_banner = title_banner;
	}
}
