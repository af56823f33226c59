package com.obvofen.config;

import com.obvofen.model.customer.ConfigCustomerAddress;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static store settings. SplashScreen copies the base URL and the secret key from the settings
 * resource, and JSONGetStoreView fills the rest from config/get_store_view/.
 */
public class Config {

	private static String base_url;
	private static String secret_key = "";
	private static String sender_id = "";

	private static String currency_symbol = "";
	private static String currency_code = "";
	private static int store_id;
	private static String store_name = "";
	private static String locale_identifier = "";
	private static String use_store = "0";
	private static boolean is_show_zero_price = true;
	private static boolean show_link_all_product = false;
	private static int guest_checkout = 0;
	private static int enable_agreements = 0;
	private static ConfigCustomerAddress configCustomerAddress;
	private static ConfigCustomerAddress configCustomerAddressHideAddress;

	/**
	 * "after" (or "right") puts the currency symbol behind the number; anything else puts it in
	 * front.
	 */
	public static String currency_position = "";
	public static int tax_vat_checkout = 0;
	public static String country_name = "";
	public static String country_code = "";

	/**
	 * English phrase to phrase of the current language. Empty until setLanguages is called.
	 */
	private static Map<String, String> languages = new HashMap<String, String>();

	// ARGB
	private static final int COLOR_MAIN = 0xFF0E7CB3;
	private static final int COLOR_PRICE = 0xFFD32F2F;
	private static final int COLOR_MENU = 0xFFF2F2F2;
	private static final int COLOR_SORT = 0xFF424242;

	/**
	 * Returns the translation of text, or text itself when there is none. Never null: a null text
	 * gives "".
	 */
	public static String getText(String text) {
		if (text == null) {
			return "";
		}
		String translated = languages.get(text);
		if (translated == null) {
			return text;
		}
		return translated;
	}

	/**
	 * The dictionary read by ReadXMLLanguage.getLanguages(). A null map clears it.
	 */
	public static void setLanguages(Map<String, String> map) {
		if (map == null) {
			languages = new HashMap<String, String>();
		} else {
			languages = map;
		}
	}

	/**
	 * Formats a raw price such as "25.0" as "$25.00" (or "25.00$" when currency_position is
	 * after). Text that is not a number is returned as it is, with the symbol.
	 */
	public static String getPrice(String price) {
		String value = price == null ? "" : price.trim();
		try {
			value = String.format(Locale.US, "%.2f", Double.parseDouble(value));
		} catch (NumberFormatException e) {
		}
		String symbol = currency_symbol == null ? "" : currency_symbol;
		if ("after".equalsIgnoreCase(currency_position)
				|| "right".equalsIgnoreCase(currency_position)) {
			return value + symbol;
		}
		return symbol + value;
	}

	public static int getColorMain() {
		return COLOR_MAIN;
	}

	public static int getColorPrice() {
		return COLOR_PRICE;
	}

	/**
	 * Text and icon colour of the drawer rows, which sit on a dark background.
	 */
	public static int getColorMenu() {
		return COLOR_MENU;
	}

	/**
	 * Background of the sort bar under the product lists.
	 */
	public static int getColorSort() {
		return COLOR_SORT;
	}

	public static String getBaseUrl() {
		return base_url;
	}

	/**
	 * The URL must end in "/"; JSONGetStoreView replaces its last segment with the store code.
	 */
	public static void setBase_url(String url) {
		base_url = url;
	}

	/**
	 * Read at call time, so a store rewrite of the base URL applies to every later request.
	 */
	public static String getConnectorUrl() {
		return getBaseUrl();
	}

	public static String getSpotProductUrl() {
		return getConnectorUrl() + "spotproduct/index/get_spot_products_v2/";
	}

	public static String getBannersUrl() {
		return getConnectorUrl() + "config/get_banners/";
	}

	public static String getWidthImage() {
		return "300";
	}

	public static String getHeightImage() {
		return "300";
	}

	/**
	 * Sent as header Token on every request.
	 */
	public static String getSecretKey() {
		return secret_key;
	}

	public static void setSecretKey(String key) {
		secret_key = key;
	}

	public static String getSenderId() {
		return sender_id;
	}

	public static void setSenderId(String id) {
		sender_id = id;
	}

	public static void setCurrency_symbol(String symbol) {
		currency_symbol = symbol;
	}

	public static void setCurrency_code(String code) {
		currency_code = code;
	}

	public static void setStore_id(int id) {
		store_id = id;
	}

	public static void setStore_name(String name) {
		store_name = name;
	}

	public static void setLocale_identifier(String locale) {
		locale_identifier = locale;
	}

	public static String getLocale_identifier() {
		return locale_identifier;
	}

	public static String getUse_store() {
		return use_store;
	}

	/**
	 * "1" makes JSONGetStoreView put the store code into the base URL.
	 */
	public static void setUse_store(String use) {
		use_store = use;
	}

	public static void setIs_show_zero_price(boolean show) {
		is_show_zero_price = show;
	}

	public static boolean isShow_link_all_product() {
		return show_link_all_product;
	}

	public static void setShow_link_all_product(boolean show) {
		show_link_all_product = show;
	}

	/**
	 * 1 when guests may check out.
	 */
	public static int getGuest_checkout() {
		return guest_checkout;
	}

	public static void setGuest_checkout(int guest) {
		guest_checkout = guest;
	}

	/**
	 * Not 0 when the order needs the terms to be accepted.
	 */
	public static int getEnable_agreements() {
		return enable_agreements;
	}

	public static void setEnable_agreements(int enable) {
		enable_agreements = enable;
	}

	public static ConfigCustomerAddress getConfigCustomerAddress() {
		return configCustomerAddress;
	}

	public static void setConfigCustomerAddress(ConfigCustomerAddress config) {
		configCustomerAddress = config;
	}

	public static ConfigCustomerAddress getConfigCustomerAddressHideAddress() {
		return configCustomerAddressHideAddress;
	}

	public static void setConfigCustomerAddressHideAddress(
			ConfigCustomerAddress config) {
		configCustomerAddressHideAddress = config;
	}
}
