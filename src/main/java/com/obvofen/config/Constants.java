/*
 * Holds string constants only, grouped by the reply or screen they belong to: endpoint paths, the
 * reply envelope, then keys for categories, products, prices, options, reviews, customers, the
 * store view, plugins and checkout. Every member is a public static final String literal, so Java
 * copies each value into the classes that use it when they are compiled, and a changed value takes
 * effect only after those classes are compiled again.
 */
package com.obvofen.config;

/**
 * Endpoint suffixes and JSON key names used by the models and the typed request layer. Each value
 * is the literal that the JSON parsers use for the same field; endpoints are appended to
 * Config.getConnectorUrl().
 */
public class Constants {

	// Endpoints
	public static final String GET_CATEGORY_LIST = "catalog/get_categories/";
	/**
	 * Each endpoint ends in "/" and has no leading "/", as it is joined directly to
	 * Config.getConnectorUrl(), which ends in "/"; a base ending in "/" plus
	 * "catalog/get_product_detail/" gives a single slash between the two.
	 */
	public static final String GET_PRODUCT_DETAIL = "catalog/get_product_detail/";
	public static final String GET_RELATED_PRODUCTS = "catalog/get_related_products/";
	public static final String GET_ALL_PRODUCTS = "catalog/get_all_products/";
	public static final String GET_CATEGORY_PRODUCTS = "catalog/get_category_products/";
	public static final String SEARCH_PRODUCTS = "catalog/search_products/";
	public static final String GET_PRODUCT_REVIEW = "catalog/get_product_review/";
	public static final String SIGN_IN = "customer/sign_in/";
	public static final String SIGN_OUT = "customer/sign_out/";
	public static final String REGISTER = "customer/register/";
	public static final String FORGET_PASSWORD = "customer/forgot_password/";
	public static final String GET_PROFILE = "customer/get_profile/";
	public static final String CHANGE_USER = "customer/change_user/";
	public static final String GET_USER_ADDRESS = "customer/get_user_addresses/";
	public static final String SAVE_ADDRESS = "customer/save_address/";
	public static final String GET_LIST_ORDER = "customer/get_order_history/";
	public static final String GET_ORDER_DETAIL = "customer/get_order_detail/";
	/**
	 * ServerUtilities.register posts {"device_token": id} here and marks the device registered
	 * only when the reply's status is "SUCCESS"; a null or any other reply sets the flag false.
	 */
	public static final String REGISTER_DEVICE = "push/register_device/";
	public static final String UPDATE_PAYPAL = "paypal/update_payment/";

	// Reply envelope
	public static final String STATUS = "status";
	/**
	 * STATUS is the same key that ServerUtilities reads as the literal "status".
	 */
	public static final String MESSAGE = "message";
	public static final String DATA = "data";
	public static final String OTHER = "other";
	public static final String COUNT = "count";
	/**
	 * Only the failure value has a constant here; the success value "SUCCESS" appears as a literal
	 * in ServerUtilities.
	 */
	public static final String RESPONSE_STATUS_FAIL = "FAIL";

	// Category
	public static final String CATEGORY_ID = "category_id";
	public static final String CATEGORY_NAME = "category_name";
	public static final String CATEGORY_IMAGE = "category_image";
	public static final String HAS_CHILD = "has_child";

	// Product
	public static final String PRODUCT_ID = "product_id";
	public static final String PRODUCT_NAME = "product_name";
	public static final String PRODUCT_TYPE = "product_type";
	public static final String PRODUCT_PRICE = "product_price";
	public static final String PRODUCT_REGULAR_PRICE = "product_regular_price";
	public static final String PRODUCT_RATE = "product_rate";
	public static final String PRODUCT_REVIEW_NUMBER = "product_review_number";
	public static final String STOCK_STATUS = "stock_status";
	public static final String MIN_PRICE = "min_price";
	public static final String MAX_PRICE = "max_price";
	/**
	 * SHOW_PRICE_V2 names an object whose keys are the show_price_v2 group below.
	 */
	public static final String SHOW_PRICE_V2 = "show_price_v2";
	public static final String OTHER_INFOR = "other_info";
	/**
	 * The single image of a list item (a string). PRODUCT_IMAGE is the image array of the detail
	 * reply, so the two must differ.
	 */
	public static final String PRODUCT_IMAGE_CATEGORY = "product_image";
	public static final String PRODUCT_IMAGE = "product_images";
	public static final String PRODUCT_DESCRIPTION = "product_description";
	public static final String PRODUCT_SHORT_DESCRIPTION = "product_short_description";
	public static final String MAX_QTY = "max_qty";
	public static final String MANUFACTURER_NAME = "manufacturer_name";
	public static final String PRODUCT_ATTRIBUTES = "product_attributes";
	public static final String IS_SHOW_PRICE = "is_show_price";
	/**
	 * STAR_NUMBERn are product keys; the review reply's counts use the separate STAR_n keys inside
	 * COUNT, so the two sets must not be swapped.
	 */
	public static final String STAR_NUMBER1 = "star_number_1";
	public static final String STAR_NUMBER2 = "star_number_2";
	public static final String STAR_NUMBER3 = "star_number_3";
	public static final String STAR_NUMBER4 = "star_number_4";
	public static final String STAR_NUMBER5 = "star_number_5";

	// show_price_v2
	public static final String EXCL_TAX = "excl_tax";
	/**
	 * Each price comes in excluding and including tax forms, plus special and minimal variants.
	 */
	public static final String INCL_TAX = "incl_tax";
	public static final String EXCL_TAX_SPECIAL = "excl_tax_special";
	public static final String INCL_TAX_SPECIAL = "incl_tax_special";
	public static final String MINIMAL_PRICE_LABEL = "minimal_price_label";
	public static final String EXCL_TAX_MINIMAL = "excl_tax_minimal";
	public static final String INCL_TAX_MINIMAL = "incl_tax_minimal";
	public static final String TIER_PRICE = "tier_price";

	// Options and attributes
	public static final String TITLE = "title";
	public static final String VALUE = "value";
	public static final String OPTIONS = "options";
	/**
	 * OPTION_ID and OPTION_TYPE_ID are separate keys, as are OPTION_PRICE and
	 * OPTION_PRICE_INCL_TAX.
	 */
	public static final String OPTION_ID = "option_id";
	public static final String OPTION_TYPE_ID = "option_type_id";
	public static final String OPTION_TYPE = "option_type";
	public static final String OPTION_TITLE = "option_title";
	public static final String OPTION_VALUE = "option_value";
	public static final String OPTION_PRICE = "option_price";
	public static final String OPTION_PRICE_INCL_TAX = "option_price_incl_tax";
	public static final String OPTION_CART = "option_cart";
	public static final String DEPENDENCE_OPTION_IDS = "dependence_option_ids";
	public static final String POSITION = "position";
	public static final String IS_REQUIRED = "is_required";
	public static final String IS_DEFAULT = "is_default";

	// Review counts, inside COUNT
	public static final String STAR_1 = "star_1";
	public static final String STAR_2 = "star_2";
	public static final String STAR_3 = "star_3";
	public static final String STAR_4 = "star_4";
	public static final String STAR_5 = "star_5";

	// Customer
	public static final String USER_ID = "user_id";
	public static final String USER_EMAIL = "user_email";
	public static final String USER_NAME = "user_name";
	public static final String CART_QTY = "cart_qty";

	// Store view
	public static final String STORE_CONFIG = "store_config";
	/**
	 * STORE_CONFIG, CHECKOUT_CONFIG and CUSTOMER_ADDRESS_CONFIG name nested objects of the store
	 * view reply, from which Config is filled.
	 */
	public static final String CHECKOUT_CONFIG = "checkout_config";
	public static final String CUSTOMER_ADDRESS_CONFIG = "customer_address_config";
	public static final String ANDROID_SENDER = "android_sender";
	public static final String CURRENCY_SYMBOL = "currency_symbol";
	public static final String CURRENCY_CODE = "currency_code";
	/**
	 * Config.getPrice puts the symbol behind the number only for "after" or "right", ignoring
	 * case; any other position puts it in front.
	 */
	public static final String CURRENCY_POSITION = "currency_position";
	/**
	 * SplashScreen.loadLanguage turns Config's locale identifier into an asset name, so "fr_FR"
	 * gives language/fr_FR.xml.
	 */
	public static final String LOCALE_IDENTIFIER = "locale_identifier";
	public static final String IS_SHOW_ZERO_PRICE = "is_show_zero_price";
	public static final String IS_SHOW_LINK_ALL_PRODUCT = "is_show_link_all_product";
	public static final String ENABLE_GUEST_CHECKOUT = "enable_guest_checkout";
	public static final String ENABLE_AGREEMENTS = "enable_agreements";
	public static final String STORE_ID = "store_id";
	public static final String STORE_NAME = "store_name";
	/**
	 * Config says JSONGetStoreView puts the store code into the base URL when use_store is "1",
	 * which moves every later endpoint to that store.
	 */
	public static final String STORE_CODE = "store_code";
	public static final String COUNTRY_NAME = "country_name";
	public static final String COUNTRY_CODE = "country_code";

	// Plugins and banners
	public static final String SKU = "sku";
	/**
	 * Plugin and banner items carry their image path and link under these keys.
	 */
	public static final String IMAGE_PATH = "image_path";
	public static final String URL = "url";

	// Checkout
	public static final String SHIPPING_METHOD_LIST = "shipping_method_list";
	public static final String PAYMENT_METHOD_LIST = "payment_method_list";
	public static final String FEE = "fee";
	public static final String V2 = "v2";
	public static final String CONDITION = "condition";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String CONTENT = "content";
	/**
	 * Totals have plain, excluding tax and including tax keys side by side.
	 */
	public static final String SUBTOTAL = "subtotal";
	public static final String SUBTOTAL_EXCL_TAX = "subtotal_excl_tax";
	public static final String SUBTOTAL_INCL_TAX = "subtotal_incl_tax";
	public static final String DISCOUNT = "discount";
	public static final String SHIPPING_HAND = "shipping_hand";
	public static final String SHIPPING_HAND_INCL_TAX = "shipping_hand_incl_tax";
	public static final String SHIPPING_HAND_EXCL_TAX = "shipping_hand_excl_tax";
	public static final String GRAND_TOTAL_EXCL_TAX = "grand_total_excl_tax";
	public static final String GRAND_TOTAL_INCL_TAX = "grand_total_incl_tax";
	public static final String GRAND_TOTAL = "grand_total";
	public static final String TAX = "tax";
}
