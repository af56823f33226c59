/*
 * Parses one price object into float fields that all start at -1, plus a label and an optional
 * list of tier price strings. parse reads only the keys the object holds, so the caller can tell a
 * missing price from a real one by the -1. The setters let code fill the same fields by hand
 * without parse. The getters read back the base price and the two tax prices.
 */
package com.obvofen.model.catalog.product;

import com.obvofen.config.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The prices of a show_price_v2 object. -1 marks a price the object does not hold.
 */
public class PriceV2 {
	private float price = -1;
	private float regular_price = -1;
	private float excl_tax_special = -1;
	private float incl_tax_special = -1;
	private float excl_tax = -1;
	private float incl_tax = -1;
	/**
	 * Starts as "" rather than null, so the label can be shown before parse runs or when the key
	 * is absent.
	 */
	private String minimal_price_label = "";
	private float minimal_price = -1;
	private float excl_tax_minimal = -1;
	private float incl_tax_minimal = -1;
	/**
	 * Stays null until parse finds the tier key, unlike the float fields, which have a -1 default.
	 */
	private String[] tier_price;

	/**
	 * Reads the same keys as the option prices in Product.getOptions. Returns false when a present
	 * key cannot be read.
	 */
	public boolean parse(JSONObject json) {
		// A failure partway through returns false but keeps every field already read, so the
		// object can hold a mix of parsed values and -1.
		try {
			if (json.has(Constants.PRODUCT_PRICE)) {
				// Prices arrive as strings and go through Float.parseFloat, so "12.50" becomes
				// 12.5f; text that is not a number throws NumberFormatException, and parse returns
				// false.
				price = Float.parseFloat(json.getString(Constants.PRODUCT_PRICE));
			}
			if (json.has(Constants.PRODUCT_REGULAR_PRICE)) {
				regular_price = Float.parseFloat(json.getString(Constants.PRODUCT_REGULAR_PRICE));
			}
			if (json.has(Constants.EXCL_TAX_SPECIAL)) {
				excl_tax_special = Float.parseFloat(json.getString(Constants.EXCL_TAX_SPECIAL));
			}
			if (json.has(Constants.INCL_TAX_SPECIAL)) {
				incl_tax_special = Float.parseFloat(json.getString(Constants.INCL_TAX_SPECIAL));
			}
			if (json.has(Constants.EXCL_TAX)) {
				excl_tax = Float.parseFloat(json.getString(Constants.EXCL_TAX));
			}
			if (json.has(Constants.INCL_TAX)) {
				incl_tax = Float.parseFloat(json.getString(Constants.INCL_TAX));
			}
			if (json.has(Constants.MINIMAL_PRICE_LABEL)) {
				minimal_price_label = json.getString(Constants.MINIMAL_PRICE_LABEL);
			}
			// This key is read by its literal name; the others go through Constants.
			if (json.has("minimal_price")) {
				minimal_price = Float.parseFloat(json.getString("minimal_price"));
			}
			if (json.has(Constants.EXCL_TAX_MINIMAL)) {
				excl_tax_minimal = Float.parseFloat(json.getString(Constants.EXCL_TAX_MINIMAL));
			}
			if (json.has(Constants.INCL_TAX_MINIMAL)) {
				incl_tax_minimal = Float.parseFloat(json.getString(Constants.INCL_TAX_MINIMAL));
			}
			if (json.has(Constants.TIER_PRICE)) {
				JSONArray tiers = json.getJSONArray(Constants.TIER_PRICE);
				// The array is rebuilt at the length the server sent, so an empty list gives a
				// zero-length array, not null.
				tier_price = new String[tiers.length()];
				for (int i = 0; i < tiers.length(); i++) {
					tier_price[i] = tiers.getString(i);
				}
			}
		} catch (JSONException e) {
			return false;
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setRegularPrice(float regularPrice) {
		this.regular_price = regularPrice;
	}

	public void setExclTaxSpecial(float exclTaxSpecial) {
		this.excl_tax_special = exclTaxSpecial;
	}

	public void setInclTaxSpecial(float inclTaxSpecial) {
		this.incl_tax_special = inclTaxSpecial;
	}

	public float getExclTax() {
		return excl_tax;
	}

	public void setExclTax(float exclTax) {
		this.excl_tax = exclTax;
	}

	public float getInclTax() {
		return incl_tax;
	}

	public void setInclTax(float inclTax) {
		this.incl_tax = inclTax;
	}

	public void setMinimalPriceLabel(String minimalPriceLabel) {
		this.minimal_price_label = minimalPriceLabel;
	}

	public void setMinimalPrice(float minimalPrice) {
		this.minimal_price = minimalPrice;
	}

	public void setExclTaxMinimal(float exclTaxMinimal) {
		this.excl_tax_minimal = exclTaxMinimal;
	}

	public void setInclTaxMinimal(float inclTaxMinimal) {
		this.incl_tax_minimal = inclTaxMinimal;
	}

	public void setTierPrice(String[] tierPrice) {
		this.tier_price = tierPrice;
	}
}
