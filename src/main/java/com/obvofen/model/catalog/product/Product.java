/*
 * Builds one catalog product from a JSON object and exposes its fields through getters and
 * setters. parse reads the full product record: scalar fields, images, star counts and stock. It
 * reads a nested price block twice, once into the flat tax fields through
 * parseDataPriceForCoreOlde and once into a PriceV2. It also reads attributes and options;
 * getOptions turns each option into an Option, and checkOptions groups those into CacheOption
 * entries by option type id. parseForHome reads only id, a shortened name, prices and the list
 * image. Both parsers catch JSONException and return false, and any fields set before the failure
 * stay set.
 */
package com.obvofen.model.catalog.product;

import com.obvofen.config.Constants;
import com.obvofen.model.Abstract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product extends Abstract {

	protected int id;
	protected String name = "";
	protected String type;
	/**
	 * Price and most tax fields start at -1 and stay -1 when the JSON gives no value for them.
	 * min_price, max_price and rate start at 0 instead.
	 */
	protected float price = -1;
	protected float min_price = 0;
	protected float max_price = 0;
	protected float regular_price = -1;
	protected float rate = 0;
	protected boolean show_price_v2 = false;
	protected float excl_tax = -1;
	protected float incl_tax = -1;
	protected float excl_tax_special = -1;
	protected float incl_tax_special = -1;
	protected float excl_tax_from = -1;
	protected float incl_tax_from = -1;
	protected float excl_tax_to = -1;
	protected float incl_tax_to = -1;
	protected float minimal_price = -1;
	protected float excl_tax_minimal = -1;
	protected float incl_tax_minimal = -1;
	protected float excl_tax_config = -1;
	protected float incl_tax_config = -1;
	protected float product_price_config = -1;
	protected String minimal_price_label = "";

	protected String description;
	protected String short_description;
	protected int max_qty;
	protected String image;
	protected String[] images;
	protected String manufacturer;
	/**
	 * Has six slots so the counts for one to five stars sit at indices 1 to 5. parse never writes
	 * slot 0, so it stays 0.
	 */
	protected int[] star = new int[6];
	protected int review_number;
	protected boolean stock;
	protected String[] tier_price;

	protected JSONArray other_infor;

	protected ArrayList<Attributes> attributes;
	/**
	 * Starts as an empty list, so getOptions() returns a list rather than null when the JSON has
	 * no options. attributes, by contrast, stays null until parsed.
	 */
	protected ArrayList<CacheOption> options = new ArrayList<CacheOption>();

	/**
	 * Assigned only when PriceV2.parse reports success, so it stays null on a new object whose
	 * JSON lacks the price block or fails that parse.
	 */
	protected PriceV2 mPriceV2;

	public Product() {

	}

	public void setData(String key, Object value) {

	}

	@Override
	public boolean parse(JSONObject data) {
		setObject(data);
		// res flips to false only on JSONException. A NumberFormatException from any parseInt or
		// parseFloat below is not caught here and leaves the method.
		boolean res = true;
		try {
			JSONObject jsonObj = data;
			if (jsonObj.has(Constants.PRODUCT_ID)) {
				// The id is read as a string and then parsed, so a value that is not a decimal
				// integer throws NumberFormatException.
				id = Integer.parseInt(jsonObj.getString(Constants.PRODUCT_ID));
			}
			if (jsonObj.has(Constants.PRODUCT_NAME)) {
				name = jsonObj.getString(Constants.PRODUCT_NAME);

			}
			if (jsonObj.has(Constants.PRODUCT_TYPE)) {
				type = jsonObj.getString(Constants.PRODUCT_TYPE);
			}
			if (jsonObj.has(Constants.PRODUCT_PRICE)) {
				price = Float
						.parseFloat(jsonObj.getString(Constants.PRODUCT_PRICE));
				// Copying price gives a product with no separate regular price the same value for
				// both. Example: price "50" alone gives 50 and 50; adding regular "60" lets the
				// next block overwrite the regular price to 60. Unlike parseForHome, no raise to
				// price follows.
				regular_price = price;
			}
			if (jsonObj.has(Constants.PRODUCT_REGULAR_PRICE)) {
				regular_price = Float.parseFloat(jsonObj
						.getString(Constants.PRODUCT_REGULAR_PRICE));
			}
			if (jsonObj.has(Constants.PRODUCT_DESCRIPTION)) {
				description = jsonObj
						.getString(Constants.PRODUCT_DESCRIPTION);
			}
			if (jsonObj.has(Constants.PRODUCT_SHORT_DESCRIPTION)) {
				short_description = jsonObj
						.getString(Constants.PRODUCT_SHORT_DESCRIPTION);
			}
			if (jsonObj.has(Constants.MAX_QTY)) {
				max_qty = Integer
						.parseInt(jsonObj.getString(Constants.MAX_QTY));
			}
			if (jsonObj.has(Constants.PRODUCT_RATE)) {
				rate = Float
						.parseFloat(jsonObj.getString(Constants.PRODUCT_RATE));
			}
			if (jsonObj.has(Constants.PRODUCT_IMAGE)) {
				JSONArray jsonArray = jsonObj
						.getJSONArray(Constants.PRODUCT_IMAGE);
				// getImages returns an array as long as the JSON array, with null wherever an
				// entry was an empty string.
				String fetch_images[] = this.getImages(jsonArray);

				// An empty JSON array gives length 0, so images keeps its previous value, which is
				// null on a new object.
				if (fetch_images != null && fetch_images.length > 0) {
					images = fetch_images;
				}
			}
			if (jsonObj.has(Constants.PRODUCT_IMAGE_CATEGORY)) {
				image = jsonObj.getString(Constants.PRODUCT_IMAGE_CATEGORY);
			}
			if (jsonObj.has(Constants.MANUFACTURER_NAME)) {
				manufacturer = jsonObj.getString(Constants.MANUFACTURER_NAME);
			}
			if (jsonObj.has(Constants.PRODUCT_REVIEW_NUMBER)) {
				review_number = Integer.parseInt(jsonObj
						.getString(Constants.PRODUCT_REVIEW_NUMBER));
			}
			if (jsonObj.has(Constants.STAR_NUMBER1)) {
				star[1] = jsonObj.getInt(Constants.STAR_NUMBER1);
			}
			if (jsonObj.has(Constants.STAR_NUMBER2)) {
				star[2] = jsonObj.getInt(Constants.STAR_NUMBER2);
			}
			if (jsonObj.has(Constants.STAR_NUMBER3)) {
				star[3] = jsonObj.getInt(Constants.STAR_NUMBER3);
			}
			if (jsonObj.has(Constants.STAR_NUMBER4)) {
				star[4] = jsonObj.getInt(Constants.STAR_NUMBER4);
			}
			if (jsonObj.has(Constants.STAR_NUMBER5)) {
				star[5] = jsonObj.getInt(Constants.STAR_NUMBER5);
			}
			if (jsonObj.has(Constants.STOCK_STATUS)) {
				// Text equal to "true" or "false" in any letter case goes to getBoolean. Any other
				// text is false only when it is exactly "0". Example: "1" or "yes" gives true, "0"
				// gives false.
				if (jsonObj.getString(Constants.STOCK_STATUS).toLowerCase()
						.equals("true")
						|| jsonObj.getString(Constants.STOCK_STATUS)
								.toLowerCase().equals("false")) {
					stock = jsonObj.getBoolean(Constants.STOCK_STATUS);
				} else {
					if (jsonObj.getString(Constants.STOCK_STATUS)
							.equals("0")) {
						stock = false;
					} else {
						stock = true;
					}
				}
			}
			if (jsonObj.has(Constants.IS_SHOW_PRICE)) {
				show_price_v2 = jsonObj.getBoolean(Constants.IS_SHOW_PRICE);
			}
			if (jsonObj.has(Constants.MIN_PRICE)) {
				min_price = Float.parseFloat(jsonObj
						.getString(Constants.MIN_PRICE));
			}
			if (jsonObj.has(Constants.MAX_PRICE)) {
				max_price = Float.parseFloat(jsonObj
						.getString(Constants.MAX_PRICE));
			}
			if (jsonObj.has(Constants.SHOW_PRICE_V2)) {
				JSONObject js_show_price = jsonObj
						.getJSONObject(Constants.SHOW_PRICE_V2);

				// This runs after the top-level price and regular price are read and overwrites
				// both. If the nested block lacks "product_price", price becomes -1 even when the
				// top level had one.
				parseDataPriceForCoreOlde(js_show_price);

				PriceV2 priceV2 = new PriceV2();
				// The same JSON object is parsed a second time into a PriceV2. On failure,
				// mPriceV2 keeps whatever it held before.
				boolean is_parse = priceV2.parse(js_show_price);
				if (is_parse)
					this.mPriceV2 = priceV2;
			}
			if (jsonObj.has(Constants.OTHER_INFOR)) {
				other_infor = jsonObj.getJSONArray(Constants.OTHER_INFOR);
			}
			if (jsonObj.has(Constants.PRODUCT_ATTRIBUTES)) {
				attributes = this.parseAttributes(jsonObj
						.getJSONArray(Constants.PRODUCT_ATTRIBUTES));
			}
			if (jsonObj.has(Constants.OPTIONS)) {
				// Options are parsed only when getString for the key does not return "null".
				// Otherwise the field keeps its current list, which is the initial empty list on a
				// new object.
				if (!jsonObj.getString(Constants.OPTIONS).equals("null"))
					options = this.getOptions(jsonObj
							.getJSONArray(Constants.OPTIONS));
			}
		} catch (JSONException e) {
			// Fields assigned before the failing read keep their new values, so a false result can
			// leave the object partly filled.
			res = false;
		}
		return res;
	}

	public boolean parseForHome(JSONObject data) {
		setObject(data);
		// Starts false and becomes true only after every read below succeeds. A JSONException
		// leaves it false, but no other field is reset.
		boolean res = false;
		try {
			JSONObject jsonObj = data;
			if (jsonObj.has(Constants.PRODUCT_ID)) {
				id = Integer.parseInt(jsonObj.getString(Constants.PRODUCT_ID));
			}
			if (jsonObj.has(Constants.PRODUCT_NAME)) {
				String tmp = jsonObj.getString(Constants.PRODUCT_NAME);
				// Long names are cut to 30 characters plus "...". Example: a 35-character name
				// becomes 33 characters, while a name of exactly 30 is kept whole.
				if (tmp.length() > 30)
					name = tmp.substring(0, 30) + "...";
				else
					name = tmp;

			}

			if (jsonObj.has(Constants.PRODUCT_PRICE)) {
				price = Float
						.parseFloat(jsonObj.getString(Constants.PRODUCT_PRICE));
				// As in parse, the regular price defaults to the price when no separate regular
				// price follows.
				regular_price = Float.parseFloat(jsonObj.getString(Constants.PRODUCT_PRICE));
			}
			if (jsonObj.has(Constants.PRODUCT_REGULAR_PRICE)) {
				regular_price = Float.parseFloat(jsonObj
						.getString(Constants.PRODUCT_REGULAR_PRICE));
				// Here the regular price is raised to the price, so regular_price never ends below
				// price after this branch. Example: price 80 and regular 100 keep regular 100, the
				// discount the list shows. If PRODUCT_PRICE was absent, price keeps its earlier
				// value (-1 on a new object), and the regular price stays as read.
				if (regular_price < price) {
					regular_price = price;
				}
			}
			if (jsonObj.has(Constants.PRODUCT_IMAGE_CATEGORY)) {
				image = jsonObj.getString(Constants.PRODUCT_IMAGE_CATEGORY);
			}
			res = true;
		} catch (JSONException e) {

		}
		return res;
	}

	/**
	 * Copies the nested price block into the flat fields of this object. Keys are literal strings,
	 * not Constants. Parse errors are passed to the caller, which in parse turns a JSONException
	 * into a false result.
	 */
	protected void parseDataPriceForCoreOlde(JSONObject js_show_price)
			throws NumberFormatException, JSONException {

		// The flag is set before any read, so it stays true even when a later read throws.
		setShow_price_v2(true);

		if (js_show_price.has("product_price")) {
			// Price and regular price are reset to -1 when their keys are missing. Each field read
			// below instead keeps its earlier value when its key is absent.
			setPrice(Float.parseFloat(js_show_price.getString("product_price")));
		} else {
			setPrice(-1);
		}
		if (js_show_price.has("product_regular_price")) {
			setRegularPrice(Float.parseFloat(js_show_price
					.getString("product_regular_price")));
		} else {
			setRegularPrice(-1);
		}

		if (js_show_price.has("excl_tax_special")) {
			setExcl_tax_special(Float.parseFloat(js_show_price
					.getString("excl_tax_special")));
		}

		if (js_show_price.has("incl_tax_special")) {
			setIncl_tax_special(Float.parseFloat(js_show_price
					.getString("incl_tax_special")));
		}

		if (js_show_price.has("excl_tax")) {
			setExcl_tax(Float.parseFloat(js_show_price.getString("excl_tax")));
		}

		if (js_show_price.has("incl_tax")) {
			setIncl_tax(Float.parseFloat(js_show_price.getString("incl_tax")));
		}

		if (js_show_price.has("incl_tax_to")) {
			setIncl_tax_to(Float.parseFloat(js_show_price
					.getString("incl_tax_to")));
		}

		if (js_show_price.has("incl_tax_from")) {
			setIncl_tax_from(Float.parseFloat(js_show_price
					.getString("incl_tax_from")));
		}

		if (js_show_price.has("excl_tax_to")) {
			setExcl_tax_to(Float.parseFloat(js_show_price
					.getString("excl_tax_to")));
		}

		if (js_show_price.has("excl_tax_from")) {
			setExcl_tax_from(Float.parseFloat(js_show_price
					.getString("excl_tax_from")));
		}

		if (js_show_price.has("minimal_price_label")) {
			setMinimal_price_label(js_show_price
					.getString("minimal_price_label"));
		}

		if (js_show_price.has("minimal_price")) {
			setMinimal_price(Float.parseFloat(js_show_price
					.getString("minimal_price")));
		}

		if (js_show_price.has("excl_tax_minimal")) {
			setExcl_tax_minimal(Float.parseFloat(js_show_price
					.getString("excl_tax_minimal")));
		}

		if (js_show_price.has("incl_tax_minimal")) {
			setIncl_tax_minimal(Float.parseFloat(js_show_price
					.getString("incl_tax_minimal")));
		}

		if (js_show_price.has("excl_tax_config")) {
			setExcl_tax_config(Float.parseFloat(js_show_price
					.getString("excl_tax_config")));
		}

		if (js_show_price.has("incl_tax_config")) {
			setIncl_tax_config(Float.parseFloat(js_show_price
					.getString("incl_tax_config")));
		}

		if (js_show_price.has("product_price_config")) {
			setProduct_price_config(Float.parseFloat(js_show_price
					.getString("product_price_config")));
		}

		// Tier prices are kept as raw strings from the array, in the same order, with no numeric
		// parsing.
		if (js_show_price.has("tier_price")) {
			JSONArray json = js_show_price.getJSONArray("tier_price");
			int n = json.length();

			String[] tier_prices = new String[n];

			for (int i = 0; i < n; i++) {
				tier_prices[i] = json.getString(i);
			}
			setTier_price(tier_prices);
		}

	}

	/**
	 * Builds an array with one slot per JSON entry, keeping positions. No entry is dropped, so the
	 * result length always equals the JSON length.
	 */
	protected String[] getImages(JSONArray json) throws JSONException {
		int n = json.length();
		String[] images = new String[n];
		for (int i = 0; i < n; i++) {
			String image = json.getString(i);
			// An empty string leaves its slot null, so callers walking the array must allow null
			// entries.
			if (image != null && !image.equals(""))
				images[i] = image;
		}
		return images;
	}

	/**
	 * Turns each element into an Attributes in JSON order. Every element needs TITLE and VALUE
	 * keys; a missing one makes getString throw JSONException, which aborts the whole list.
	 */
	protected ArrayList<Attributes> parseAttributes(JSONArray json)
			throws JSONException {
		int n = json.length();
		ArrayList<Attributes> atts = new ArrayList<Attributes>();

		for (int i = 0; i < n; i++) {
			JSONObject js_option = json.getJSONObject(i);
			Attributes att = new Attributes();
			att.setTitle(js_option.getString(Constants.TITLE));
			att.setValue(js_option.getString(Constants.VALUE));
			atts.add(att);
		}

		return atts;
	}

	/**
	 * Reads an option array into grouped CacheOption entries. Each element becomes one Option with
	 * defaults for its missing optional keys, then checkOptions places it in a group. Title, type
	 * and price are required, and a missing one throws JSONException for the whole call.
	 */
	public ArrayList<CacheOption> getOptions(JSONArray json)
			throws JSONException {
		int n = json.length();
		ArrayList<CacheOption> options = new ArrayList<CacheOption>(n);

		for (int i = 0; i < n; i++) {
			JSONObject js_option = json.getJSONObject(i);

			Option option = new Option();
			// Defaults are set before the optional reads, so an Option never keeps constructor
			// values for id, value, position, type id or required.
			option.setOptionId(-1);
			if (js_option.has(Constants.OPTION_ID)) {
				option.setOptionId(js_option.getInt(Constants.OPTION_ID));
			}

			option.setOptionValue("");
			if (js_option.has(Constants.OPTION_VALUE)) {
				option.setOptionValue(js_option
						.getString(Constants.OPTION_VALUE));
			}
			option.setOptionTitle(js_option.getString(Constants.OPTION_TITLE));
			option.setOptionType(js_option.getString(Constants.OPTION_TYPE));
			// The price is read as a string and parsed, so a non-numeric price throws
			// NumberFormatException out of this method.
			option.setOptionPrice(Float.parseFloat(js_option
					.getString(Constants.OPTION_PRICE)));

			if (js_option.has(Constants.OPTION_PRICE_INCL_TAX)) {
				option.setOption_price_incl_tax(Float.parseFloat(js_option
						.getString(Constants.OPTION_PRICE_INCL_TAX)));
			}

			if (js_option.has(Constants.SHOW_PRICE_V2)) {
				JSONObject js_show_price = js_option
						.getJSONObject(Constants.SHOW_PRICE_V2);
				// The option's price block is mapped key by key here rather than through
				// PriceV2.parse. Its minimal price is taken from the MIN_PRICE key.
				option.setShow_price_v2(true);
				// parse the option's PriceV2

				PriceV2 priceV2 = new PriceV2();

				if (js_show_price.has(Constants.PRODUCT_PRICE)) {
					priceV2.setPrice(Float.parseFloat(js_show_price
							.getString(Constants.PRODUCT_PRICE)));
				} else {
					// As in parseDataPriceForCoreOlde, price and regular price fall back to -1
					// while the other fields are set only when present.
					priceV2.setPrice(-1);
				}
				if (js_show_price.has(Constants.PRODUCT_REGULAR_PRICE)) {
					priceV2.setRegularPrice(Float.parseFloat(js_show_price
							.getString(Constants.PRODUCT_REGULAR_PRICE)));
				} else {
					priceV2.setRegularPrice(-1);
				}
				if (js_show_price.has(Constants.EXCL_TAX_SPECIAL)) {
					priceV2.setExclTaxSpecial(Float.parseFloat(js_show_price
							.getString(Constants.EXCL_TAX_SPECIAL)));
				}
				if (js_show_price.has(Constants.INCL_TAX_SPECIAL)) {
					priceV2.setInclTaxSpecial(Float.parseFloat(js_show_price
							.getString(Constants.INCL_TAX_SPECIAL)));
				}
				if (js_show_price.has(Constants.EXCL_TAX)) {
					priceV2.setExclTax(Float.parseFloat(js_show_price
							.getString(Constants.EXCL_TAX)));
				}
				if (js_show_price.has(Constants.INCL_TAX)) {
					priceV2.setInclTax(Float.parseFloat(js_show_price
							.getString(Constants.INCL_TAX)));
				}
				if (js_show_price.has(Constants.MINIMAL_PRICE_LABEL)) {
					priceV2.setMinimalPriceLabel(js_show_price
							.getString(Constants.MINIMAL_PRICE_LABEL));
				}
				if (js_show_price.has(Constants.MIN_PRICE)) {
					priceV2.setMinimalPrice(Float.parseFloat(js_show_price
							.getString(Constants.MIN_PRICE)));
				}
				if (js_show_price.has(Constants.EXCL_TAX_MINIMAL)) {
					priceV2.setExclTaxMinimal(Float.parseFloat(js_show_price
							.getString(Constants.EXCL_TAX_MINIMAL)));
				}
				if (js_show_price.has(Constants.INCL_TAX_MINIMAL)) {
					priceV2.setInclTaxMinimal(Float.parseFloat(js_show_price
							.getString(Constants.INCL_TAX_MINIMAL)));
				}

				if (js_show_price.has(Constants.TIER_PRICE)) {

					JSONArray json_tier_price = js_show_price
							.getJSONArray(Constants.TIER_PRICE);

					int sizeTierPrice = json_tier_price.length();

					String[] tier_prices = new String[sizeTierPrice];

					for (int j = 0; j < sizeTierPrice; j++) {
						tier_prices[j] = json_tier_price.getString(j);
					}
					priceV2.setTierPrice(tier_prices);

				}

				option.setShowPriceV2(priceV2);
			}

			option.setPosition(-1);
			if (js_option.has(Constants.POSITION)) {
				option.setPosition(js_option.getInt(Constants.POSITION));

			}
			option.setOptionTypeId(-1);
			if (js_option.has(Constants.OPTION_TYPE_ID)) {
				option.setOptionTypeId(js_option
						.getInt(Constants.OPTION_TYPE_ID));
			}
			option.setRequired(false);
			if (js_option.has(Constants.IS_REQUIRED)) {
				// Only the exact text "YES" marks the option required; "yes" or "1" gives false.
				if (js_option.getString(Constants.IS_REQUIRED).equals("YES")) {
					option.setRequired(true);
				} else {
					option.setRequired(false);
				}
			}
			if (js_option.has(Constants.DEPENDENCE_OPTION_IDS)) {

				option.setDependenceOptionIds(getDependenceOptionIds(js_option
						.getJSONArray(Constants.DEPENDENCE_OPTION_IDS)));
			}

			if (js_option.has(Constants.IS_DEFAULT)) {
				option.setIsDefault(js_option.getString(Constants.IS_DEFAULT));
			}

			// add option
			checkOptions(options, option);
		}
		return options;
	}

	/**
	 * Adds the option to an existing group with the same option type id, or starts a new group.
	 * The search is linear over the groups present when the call begins.
	 */
	public void checkOptions(ArrayList<CacheOption> options, Option option) {
		CacheOption cache;
		// An empty list always gets a new group, even for an option whose type id is -1.
		if (options.size() == 0) {
			cache = createOption(option);
			options.add(cache);
		} else {
			int i = 0, total = options.size();
			// A type id of -1 skips the search, so every such option gets its own group. Example:
			// type ids 5, 5, 7, -1, -1 give four groups, the first holding two options.
			while (i < total && option.getOptionTypeId() != -1) {
				if (option.getOptionTypeId() == options.get(i)
						.getOptionTypeId()) {
					options.get(i).addOption(option);
					return;
				}
				i++;
			}
			cache = createOption(option);
			options.add(cache);
		}
	}

	/**
	 * Group-level fields are copied from the first option added. Later options joining through
	 * checkOptions do not change them.
	 */
	public CacheOption createOption(Option option) {
		CacheOption cache = new CacheOption();
		cache.setOptionTypeId(option.getOptionTypeId());
		cache.setOptionTitle(option.getOptionTitle());
		cache.setOptionType(option.getOptionType());
		cache.setPosition(option.getPosition());
		cache.setRequired(option.isRequired());
		cache.addOption(option);
		return cache;
	}

	/**
	 * Reads each element as an int, keeping JSON order. A non-integer element throws
	 * JSONException.
	 */
	public ArrayList<Integer> getDependenceOptionIds(JSONArray json)
			throws JSONException {
		int n = json.length();
		ArrayList<Integer> options = new ArrayList<Integer>(n);

		for (int i = 0; i < n; i++) {
			options.add(json.getInt(i));
		}
		return options;
	}

	public boolean isShow_price_v2() {
		return this.show_price_v2;
	}

	public void setShow_price_v2(boolean show_price_v2) {
		this.show_price_v2 = show_price_v2;
	}

	/**
	 * Always returns 1, whatever max_qty holds.
	 */
	public int getQty() {
		return 1;
	}

	public JSONArray getOther_infor() {
		return other_infor;
	}

	public void setOther_infor(JSONArray other_infor) {
		this.other_infor = other_infor;
	}

	public String[] getTier_price() {
		return tier_price;
	}

	public void setTier_price(String[] tier_price) {
		this.tier_price = tier_price;
	}

	public void setAttributes(ArrayList<Attributes> attributes) {
		this.attributes = attributes;
	}

	public ArrayList<Attributes> getAttributes() {
		return this.attributes;
	}

	public void setOptions(ArrayList<CacheOption> options) {
		this.options = options;
	}

	public ArrayList<CacheOption> getOptions() {
		return this.options;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getManufacturer() {
		return this.manufacturer;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public void setRegularPrice(float regular_price) {
		this.regular_price = regular_price;
	}

	public float getRegularPrice() {
		return this.regular_price;
	}

	public void setMaxPrice(float max_price) {
		this.max_price = max_price;
	}

	public float getMaxPrice() {
		return this.max_price;
	}

	public void setMinPrice(float min_price) {
		this.min_price = min_price;
	}

	public float getMinPrice() {
		return this.min_price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getPrice() {
		return this.price;
	}

	public void setShortDescription(String short_description) {
		this.short_description = short_description;
	}

	public String getShortDescription() {
		return this.short_description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setImages(String[] img) {
		this.images = img;
	}

	public String[] getImages() {
		return this.images;
	}

	public void setImage(String img) {
		this.image = img;
	}

	public String getImage() {
		return this.image;
	}

	public void setStar(int[] star) {
		this.star = star;
	}

	public int[] getStar() {
		return this.star;
	}

	public void setReviewNumber(int review_number) {
		this.review_number = review_number;
	}

	public int getReviewNumber() {
		return this.review_number;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public float getRate() {
		return this.rate;
	}

	public void setMaxQty(int max_qty) {
		this.max_qty = max_qty;
	}

	public int getMaxQty() {
		return this.max_qty;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public void setStock(boolean stock) {
		this.stock = stock;
	}

	public boolean getStock() {
		return this.stock;
	}

	public float getExcl_tax() {
		return excl_tax;
	}

	public void setExcl_tax(float excl_tax) {
		this.excl_tax = excl_tax;
	}

	public float getIncl_tax() {
		return incl_tax;
	}

	public void setIncl_tax(float incl_tax) {
		this.incl_tax = incl_tax;
	}

	public float getExcl_tax_from() {
		return excl_tax_from;
	}

	public void setExcl_tax_from(float excl_tax_from) {
		this.excl_tax_from = excl_tax_from;
	}

	public float getIncl_tax_from() {
		return incl_tax_from;
	}

	public void setIncl_tax_from(float incl_tax_from) {
		this.incl_tax_from = incl_tax_from;
	}

	public float getExcl_tax_to() {
		return excl_tax_to;
	}

	public void setExcl_tax_to(float excl_tax_to) {
		this.excl_tax_to = excl_tax_to;
	}

	public float getIncl_tax_to() {
		return incl_tax_to;
	}

	public void setIncl_tax_to(float incl_tax_to) {
		this.incl_tax_to = incl_tax_to;
	}

	public float getMinimal_price() {
		return minimal_price;
	}

	public void setMinimal_price(float minimal_price) {
		this.minimal_price = minimal_price;
	}

	public String getMinimal_price_label() {
		return minimal_price_label;
	}

	public void setMinimal_price_label(String minimal_price_label) {
		this.minimal_price_label = minimal_price_label;
	}

	public float getExcl_tax_special() {
		return excl_tax_special;
	}

	public void setExcl_tax_special(float excl_tax_special) {
		this.excl_tax_special = excl_tax_special;
	}

	public float getIncl_tax_special() {
		return incl_tax_special;
	}

	public void setIncl_tax_special(float incl_tax_special) {
		this.incl_tax_special = incl_tax_special;
	}

	public float getExcl_tax_minimal() {
		return excl_tax_minimal;
	}

	public void setExcl_tax_minimal(float excl_tax_minimal) {
		this.excl_tax_minimal = excl_tax_minimal;
	}

	public float getIncl_tax_minimal() {
		return incl_tax_minimal;
	}

	public void setIncl_tax_minimal(float incl_tax_minimal) {
		this.incl_tax_minimal = incl_tax_minimal;
	}

	public float getExcl_tax_config() {
		return excl_tax_config;
	}

	public void setExcl_tax_config(float excl_tax_config) {
		this.excl_tax_config = excl_tax_config;
	}

	public float getIncl_tax_config() {
		return incl_tax_config;
	}

	public void setIncl_tax_config(float incl_tax_config) {
		this.incl_tax_config = incl_tax_config;
	}

	public float getProduct_price_config() {
		return product_price_config;
	}

	public void setProduct_price_config(float product_price_config) {
		this.product_price_config = product_price_config;
	}

	/**
	 * Returns null when no price block was parsed successfully.
	 */
	public PriceV2 getPriceV2() {
		return mPriceV2;
	}

	public void setPriceV2(PriceV2 mPriceV2) {
		this.mPriceV2 = mPriceV2;
	}
}
