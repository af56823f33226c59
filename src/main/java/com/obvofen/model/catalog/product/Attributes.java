/*
 * Title/value pair read from JSON; parse fills each field only when its key is present and returns
 * false if a present value cannot be read as a string.
 */
package com.obvofen.model.catalog.product;

import com.obvofen.config.Constants;
import com.obvofen.model.Abstract;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract is not Serializable, so the inherited object field is not serialized and is null after
 * deserialization; only the title and value travel.
 */
public class Attributes extends Abstract implements Serializable {
	private String mTitle;
	private String mValue;

	public String getValue() {
		return mValue;
	}

	public void setValue(String mValue) {
		this.mValue = mValue;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	@Override
	public boolean parse(JSONObject jsonObject) {
		try {
			if (jsonObject.has(Constants.TITLE)) {
				mTitle = jsonObject.getString(Constants.TITLE);
			}

			if (jsonObject.has(Constants.VALUE)) {
				mValue = jsonObject.getString(Constants.VALUE);
			}
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

}
