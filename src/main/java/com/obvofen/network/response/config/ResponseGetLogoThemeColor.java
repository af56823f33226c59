/*
 * Applies store settings to the static Config fields from the store and checkout config objects,
 * sets the sender id, and keeps a parsed ConfigCustomerAddress on the instance. Both config
 * objects go through the same parseConfig, so a key present in both ends with the checkout value,
 * which is applied second. Each key is written only when present, so earlier Config values stay in
 * place otherwise.
 */
package com.obvofen.network.response.config;

import com.obvofen.config.Config;
import com.obvofen.config.Constants;
import com.obvofen.model.customer.ConfigCustomerAddress;
import com.obvofen.network.response.CoreResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetLogoThemeColor extends CoreResponse {

	/**
	 * Null unless CUSTOMER_ADDRESS_CONFIG is present and its parse succeeds.
	 */
	protected ConfigCustomerAddress mConfigCustomerAddress;

	@Override
	public boolean parse(String json) {
		if (!super.parse(json)) {
			return false;
		}

		try {

			JSONObject obj = new JSONObject(json);

			if (obj.has(Constants.STORE_CONFIG)) {
				JSONObject config = obj.getJSONObject(Constants.STORE_CONFIG);
				parseConfig(config);
			}

			if (obj.has(Constants.CHECKOUT_CONFIG)) {
				JSONObject config = obj.getJSONObject(Constants.CHECKOUT_CONFIG);
				parseConfig(config);
			}

			if (obj.has(Constants.ANDROID_SENDER)) {
				Config.setSenderId(obj.getString(Constants.ANDROID_SENDER));
			}

			if (obj.has(Constants.CUSTOMER_ADDRESS_CONFIG)) {
				JSONObject address = obj.getJSONObject(Constants.CUSTOMER_ADDRESS_CONFIG);
				ConfigCustomerAddress addr = new ConfigCustomerAddress();
				if (addr.parse(address)) {
					mConfigCustomerAddress = addr;
				}
			}

			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Each present key is written into Config at once, so a JSONException on a later key leaves
	 * the earlier ones already applied.
	 */
	protected void parseConfig(JSONObject json) throws JSONException {

		if (json.has(Constants.COUNTRY_NAME)) {
			Config.country_name = json.getString(Constants.COUNTRY_NAME);
		}
		if (json.has(Constants.COUNTRY_CODE)) {
			Config.country_code = json.getString(Constants.COUNTRY_CODE);
		}
		if (json.has(Constants.LOCALE_IDENTIFIER)) {
			Config.setLocale_identifier(json
					.getString(Constants.LOCALE_IDENTIFIER));
		}
		if (json.has(Constants.CURRENCY_SYMBOL)) {
			Config.setCurrency_symbol(json.getString(Constants.CURRENCY_SYMBOL));
		}
		if (json.has(Constants.CURRENCY_CODE)) {
			Config.setCurrency_code(json.getString(Constants.CURRENCY_CODE));
		}
		if (json.has(Constants.STORE_ID)) {
			// The id is read as a string and converted with Integer.parseInt; a non-numeric value
			// throws NumberFormatException, which parse does not catch.
			Config.setStore_id(Integer.parseInt(json
					.getString(Constants.STORE_ID)));
		}
		if (json.has(Constants.STORE_NAME)) {
			Config.setStore_name(json.getString(Constants.STORE_NAME));
		}
		if (json.has(Constants.IS_SHOW_ZERO_PRICE)) {
			// Only the exact string "0" turns the flag off; any other value, e.g. "1" or "false",
			// turns it on.
			if (json.getString(Constants.IS_SHOW_ZERO_PRICE).equals("0")) {
				Config.setIs_show_zero_price(false);
			} else {
				Config.setIs_show_zero_price(true);
			}

		}
		if (json.has(Constants.CURRENCY_POSITION)) {
			Config.currency_position = json.getString(Constants.CURRENCY_POSITION);
		}
		if (json.has(Constants.IS_SHOW_LINK_ALL_PRODUCT)) {
			if (json.getString(Constants.IS_SHOW_LINK_ALL_PRODUCT).equals("0")) {
				Config.setShow_link_all_product(false);
			} else {
				Config.setShow_link_all_product(true);
			}

		}
		if (json.has(Constants.ENABLE_GUEST_CHECKOUT)) {
			// getInt accepts a number or a numeric string and otherwise throws JSONException,
			// which makes parse return false.
			Config.setGuest_checkout(json.getInt(Constants.ENABLE_GUEST_CHECKOUT));
		}
		if (json.has(Constants.ENABLE_AGREEMENTS)) {
			Config.setEnable_agreements(json.getInt(Constants.ENABLE_AGREEMENTS));
		}

	}

	public ConfigCustomerAddress getConfigCustomerAddress() {
		return mConfigCustomerAddress;
	}

	public void setConfigCustomerAddress(
			ConfigCustomerAddress mConfigCustomerAddress) {
		this.mConfigCustomerAddress = mConfigCustomerAddress;
	}

}
