/*
 * Product option model whose parse reads the id, value, title, type, prices, cart value, position,
 * required and default flags, dependent option ids and an optional PriceV2 block from JSON, each
 * only when its key is present. Absent keys leave fields at their defaults or earlier values, and
 * values read before a failure stay set even though parse returns false. The checked flag and the
 * Product back-reference are never touched by parse; callers set them through setters.
 */
package com.obvofen.model.catalog.product;

import com.obvofen.config.Constants;
import com.obvofen.model.Abstract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Option extends Abstract {
	protected int option_id;
	protected String option_value;
	protected String option_title;
	protected String option_type;
	/**
	 * Stays 0 when the key is absent, unlike option_price_incl_tax, which starts at -1.
	 */
	protected float option_price;
	protected float option_price_incl_tax;
	protected int position;
	protected int option_type_id;
	/**
	 * Stays -1 unless OPTION_CART is present or setOptionCart is called.
	 */
	protected int option_cart = -1;
	protected boolean checked = false;
	protected boolean is_required;
	protected boolean show_price_v2 = false;
	protected PriceV2 mShowPriceV2;
	protected Product product;
	/**
	 * Null means the key was absent; an empty JSON array gives an empty list instead.
	 */
	protected ArrayList<Integer> dependence_option_ids = null;
	/**
	 * Kept as the raw string received, "0" when the key is missing; it is never converted to a
	 * boolean.
	 */
	protected String is_default = "0";

	/**
	 * The field initializers already give option_cart, checked and show_price_v2 these values; the
	 * only default added here is option_price_incl_tax = -1, which remains when parse sees no
	 * OPTION_PRICE_INCL_TAX.
	 */
	public Option() {
		this.option_cart = -1;
		this.checked = false;
		this.show_price_v2 = false;
		option_price_incl_tax = -1;
	}

	@Override
	public boolean parse(JSONObject jsonObject) {
		try {
			// Ids, prices and option_cart arrive as strings and pass through parseInt or
			// parseFloat. A malformed number makes parse return false, as a JSONException does.
			if (jsonObject.has(Constants.OPTION_ID)) {
				this.option_id = Integer.parseInt(jsonObject.getString(Constants.OPTION_ID));
			}
			if (jsonObject.has(Constants.OPTION_VALUE)) {
				this.option_value = jsonObject.getString(Constants.OPTION_VALUE);
			}
			if (jsonObject.has(Constants.OPTION_TITLE)) {
				this.option_title = jsonObject.getString(Constants.OPTION_TITLE);
			}
			if (jsonObject.has(Constants.OPTION_TYPE)) {
				this.option_type = jsonObject.getString(Constants.OPTION_TYPE);
			}
			if (jsonObject.has(Constants.OPTION_PRICE)) {
				this.option_price = Float.parseFloat(jsonObject.getString(Constants.OPTION_PRICE));
			}
			if (jsonObject.has(Constants.OPTION_PRICE_INCL_TAX)) {
				this.option_price_incl_tax = Float.parseFloat(jsonObject.getString(Constants.OPTION_PRICE_INCL_TAX));
			}
			if (jsonObject.has(Constants.OPTION_TYPE_ID)) {
				this.option_type_id = Integer.parseInt(jsonObject.getString(Constants.OPTION_TYPE_ID));
			}
			if (jsonObject.has(Constants.OPTION_CART)) {
				this.option_cart = Integer.parseInt(jsonObject.getString(Constants.OPTION_CART));
			}
			// show_price_v2 becomes true as soon as the key is present, even if PriceV2.parse
			// rejects the block; mShowPriceV2 then keeps its earlier value, null on a fresh
			// Option, so check it before use. A value that is not a JSON object makes
			// getJSONObject throw, and parse returns false.
			if (jsonObject.has(Constants.SHOW_PRICE_V2)) {
				JSONObject j_showPriceV2 = jsonObject.getJSONObject(Constants.SHOW_PRICE_V2);
				this.show_price_v2 = true;
				PriceV2 priceV2 = new PriceV2();
				if (priceV2.parse(j_showPriceV2)) {
					this.mShowPriceV2 = priceV2;
				}
			}
			if (jsonObject.has(Constants.POSITION)) {
				position = jsonObject.getInt(Constants.POSITION);
			}

			if (jsonObject.has(Constants.OPTION_TYPE_ID)) {
				option_type_id = jsonObject.getInt(Constants.OPTION_TYPE_ID);
			}

			// This only ever sets true: a value other than "YES" leaves is_required unchanged,
			// which is false on a fresh Option.
			if (jsonObject.has(Constants.IS_REQUIRED)) {
				if (jsonObject.getString(Constants.IS_REQUIRED).equals("YES")) {
					this.is_required = true;
				}
			}

			if (jsonObject.has(Constants.DEPENDENCE_OPTION_IDS)) {
				// An element that getInt cannot convert throws JSONException, so the whole parse
				// returns false.
				JSONArray array = jsonObject.getJSONArray(Constants.DEPENDENCE_OPTION_IDS);
				dependence_option_ids = getDependenceOptionIds(array);
			}

			if (jsonObject.has(Constants.IS_DEFAULT)) {
				is_default = jsonObject.getString(Constants.IS_DEFAULT);
			}
		} catch (JSONException e) {
			return false;
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	public PriceV2 getShowPriceV2() {
		return mShowPriceV2;
	}

	public void setShowPriceV2(PriceV2 mShowPriceV2) {
		this.mShowPriceV2 = mShowPriceV2;
	}

	/**
	 * Copies each element through getInt, in order, into a list presized to the array length; e.g.
	 * [4, 9] gives [4, 9] and [] gives an empty list.
	 */
	public ArrayList<Integer> getDependenceOptionIds(JSONArray arr) throws JSONException {
		int n = arr.length();
		ArrayList<Integer> options = new ArrayList<Integer>(n);
		for (int i = 0; i < n; i++) {
			options.add(arr.getInt(i));
		}
		return options;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public boolean isShow_price_v2() {
		return show_price_v2;
	}

	public void setShow_price_v2(boolean show_price_v2) {
		this.show_price_v2 = show_price_v2;
	}

	public int getOptionCart() {
		return option_cart;
	}

	public void setOptionCart(int optionCart) {
		this.option_cart = optionCart;
	}

	public ArrayList<Integer> getDependenceOptionIds() {
		return dependence_option_ids;
	}

	public void setDependenceOptionIds(
			ArrayList<Integer> mDependenceOptionIds) {
		this.dependence_option_ids = mDependenceOptionIds;
	}

	public int getOptionTypeId() {
		return option_type_id;
	}

	public void setOptionTypeId(int optionTypeId) {
		this.option_type_id = optionTypeId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isRequired() {
		return is_required;
	}

	public void setRequired(boolean is_required) {
		this.is_required = is_required;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getOptionType() {
		return this.option_type;
	}

	public void setOptionType(String option_type) {
		this.option_type = option_type;
	}

	public String getOptionTitle() {
		return this.option_title;
	}

	public void setOptionTitle(String option_title) {
		this.option_title = option_title;
	}

	public String getOptionValue() {
		return this.option_value;
	}

	public void setOptionValue(String optionValue) {
		this.option_value = optionValue;
	}

	public float getOptionPrice() {
		return this.option_price;
	}

	public void setOptionPrice(float optionPrice) {
		this.option_price = optionPrice;
	}

	public int getOptionId() {
		return this.option_id;
	}

	public void setOptionId(int optionId) {
		this.option_id = optionId;
	}

	public float getOption_price_incl_tax() {
		return option_price_incl_tax;
	}

	public void setOption_price_incl_tax(float option_price_incl_tax) {
		this.option_price_incl_tax = option_price_incl_tax;
	}

	public void setIsDefault(String option) {
		is_default = option;
	}

	public String getIsDefault() {
		return is_default;
	}
}
