/*
 * Holds one cart line read from a JSON object: line id, quantity, product id, image, price, name
 * and a list of options. CartListAdapter and the review screen's ProductListAdapter show these
 * fields. setStock is the only way the stock text gets filled, because parse does not read it.
 */
package com.obvofen.model.checkout;

import com.obvofen.model.Abstract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One cart line. stock stays null when the server sends no stock status.
 */
public class Cart extends Abstract {

	protected int id;
	protected int qty;
	protected int product_id;
	protected String product_image;
	protected float product_price;
	protected String product_name;
	/**
	 * parse appends to this list and never clears it, so parsing twice into one object adds the
	 * options twice.
	 */
	protected ArrayList<Option> options = new ArrayList<Option>();
	protected String stock;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public float getProduct_price() {
		return product_price;
	}

	public void setProduct_price(float product_price) {
		this.product_price = product_price;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public ArrayList<Option> getOptions() {
		return options;
	}

	public void setOptions(ArrayList<Option> options) {
		this.options = options;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	/**
	 * Reads the keys of a cart line as the cart replies send them, all but the stock status. A
	 * JSONException returns false, keeping fields already read.
	 */
	@Override
	public boolean parse(JSONObject jsonObject) {
		try {
			// Keeps the raw object first, before any key can fail.
			setObject(jsonObject);
			id = jsonObject.getInt("cart_item_id");
			qty = jsonObject.getInt("product_qty");
			product_id = jsonObject.getInt("product_id");
			product_image = jsonObject.getString("product_image");
			// The price comes as a string. A value that is not a number throws
			// NumberFormatException out of parse, because only JSONException is caught.
			product_price = Float.parseFloat(jsonObject.getString("product_price"));
			product_name = jsonObject.getString("product_name");
			// Options are optional; without the key the list stays as it was.
			if (jsonObject.has("options")) {
				JSONArray array = jsonObject.getJSONArray("options");
				for (int i = 0; i < array.length(); i++) {
					Option option = new Option();
					// An option whose own parse returns false is skipped. For example, three
					// entries with one bad entry give two options.
					if (option.parse(array.getJSONObject(i))) {
						options.add(option);
					}
				}
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
