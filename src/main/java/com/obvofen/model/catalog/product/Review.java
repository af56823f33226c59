/*
 * Holds one review read from a JSON object: an id, the title, the body, the time text, the
 * writer's name and the rating. parse fills all six fields from fixed keys, and ReviewListAdapter
 * shows them.
 */
package com.obvofen.model.catalog.product;

import com.obvofen.model.Abstract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One customer review. The rating is kept as the string the server sends, 0 to 5.
 */
public class Review extends Abstract {
	private int id;
	private String content;
	private String title;
	private String time;
	private String customer_name;
	/**
	 * Kept as text; ReviewListAdapter turns it into stars with Float.parseFloat.
	 */
	private String rate;

	/**
	 * Reads the keys JSONProductReview reads. Returns false when one is missing.
	 */
	@Override
	public boolean parse(JSONObject json) {
		// Runs before the try, so the raw object is kept even when a key turns out to be missing.
		setObject(json);
		try {
			// Keys are read in this order; the first missing one stops parsing and leaves the
			// fields after it at their old values.
			id = json.getInt("review_id");
			content = json.getString("review_body");
			title = json.getString("review_title");
			time = json.getString("review_time");
			customer_name = json.getString("customer_name");
			rate = json.getString("rate_point");
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
