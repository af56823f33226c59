// The shop server replacement used by tests and the start command: catalog endpoints
// (catalog/*, spot products, banners). Product replies carry both the list keys read by
// JSONProductList/JSONProductRelate and the Constants keys read by Product.parse.
package shopserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shopserver.ShopServer.Call;

final class CatalogApi {

	private CatalogApi() {
	}

	static void register(ShopServer s) {
		s.route("catalog/get_categories", CatalogApi::categories);
		s.route("catalog/get_all_products", CatalogApi::allProducts);
		s.route("catalog/get_category_products", CatalogApi::categoryProducts);
		s.route("catalog/search_products", CatalogApi::search);
		s.route("catalog/get_product_detail", CatalogApi::detail);
		s.route("catalog/get_related_products", CatalogApi::related);
		s.route("catalog/get_product_review", CatalogApi::reviews);
		s.route("index/get_spot_products_v2", CatalogApi::spotProducts);
		s.route("config/get_banners", CatalogApi::banners);
	}

	// ---------------------------------------------------------------- categories

	static JSONObject categories(Call c) throws JSONException {
		int parent = c.num("category_id", -1);
		if (parent > 0 && c.server.category(parent) == null)
			return ShopServer.fail("Category not found.");
		JSONArray out = new JSONArray();
		for (JSONObject cat : c.server.list("categories")) {
			if (cat.getInt("parent") != Math.max(parent, 0))
				continue;
			JSONObject o = new JSONObject();
			o.put("category_id", cat.getInt("id"));
			o.put("category_name", cat.getString("name"));
			o.put("category_image", c.image(cat.getString("image")));
			o.put("has_child", children(c.server, cat.getInt("id")).isEmpty() ? "NO" : "YES");
			out.put(o);
		}
		return ShopServer.ok(out, String.valueOf(out.length()));
	}

	static List<Integer> children(ShopServer s, int id) throws JSONException {
		List<Integer> out = new ArrayList<>();
		for (JSONObject cat : s.list("categories"))
			if (cat.getInt("parent") == id)
				out.add(cat.getInt("id"));
		return out;
	}

	/** The category and all categories below it. */
	static Set<Integer> subtree(ShopServer s, int id) throws JSONException {
		Set<Integer> out = new HashSet<>();
		List<Integer> todo = new ArrayList<>();
		todo.add(id);
		while (!todo.isEmpty()) {
			int next = todo.remove(todo.size() - 1);
			if (out.add(next))
				todo.addAll(children(s, next));
		}
		return out;
	}

	static boolean inAny(JSONObject p, Set<Integer> cats) throws JSONException {
		JSONArray pc = p.getJSONArray("categories");
		for (int i = 0; i < pc.length(); i++)
			if (cats.contains(pc.getInt(i)))
				return true;
		return false;
	}

	// ---------------------------------------------------------------- product lists

	static JSONObject allProducts(Call c) throws JSONException {
		return page(c, c.server.list("products"));
	}

	static JSONObject categoryProducts(Call c) throws JSONException {
		int id = c.num("category_id", -1);
		if (id == -1)
			return allProducts(c);
		if (c.server.category(id) == null)
			return ShopServer.fail("Category not found.");
		Set<Integer> cats = subtree(c.server, id);
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject p : c.server.list("products"))
			if (inAny(p, cats))
				found.add(p);
		return page(c, found);
	}

	static JSONObject search(Call c) throws JSONException {
		String word = c.str("key_word").toLowerCase(Locale.ROOT);
		int id = c.num("category_id", -1);
		Set<Integer> cats = null;
		if (id != -1) {
			if (c.server.category(id) == null)
				return ShopServer.fail("Category not found.");
			cats = subtree(c.server, id);
		}
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject p : c.server.list("products")) {
			if (cats != null && !inAny(p, cats))
				continue;
			// the key word is matched in the text, not in the HTML tags of the descriptions
			String text = (p.getString("name") + "\n" + p.getString("description") + "\n"
					+ p.getString("short_description")).replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT);
			if (text.contains(word))
				found.add(p);
		}
		return page(c, found);
	}

	/**
	 * Sorts ("None" or "0".."4" = none / price asc / price desc / name asc / name desc) and pages
	 * by offset/limit; message[0] is the total count.
	 */
	static JSONObject page(Call c, List<JSONObject> items) throws JSONException {
		String sort = c.has("sort_option") ? c.str("sort_option") : "None";
		List<JSONObject> sorted = new ArrayList<>(items);
		Comparator<JSONObject> byPrice = Comparator.comparingDouble(p -> price(c.server, p));
		Comparator<JSONObject> byName = Comparator.comparing(p -> p.optString("name").toLowerCase(Locale.ROOT));
		switch (sort) {
			case "1":
				sorted.sort(byPrice);
				break;
			case "2":
				sorted.sort(byPrice.reversed());
				break;
			case "3":
				sorted.sort(byName);
				break;
			case "4":
				sorted.sort(byName.reversed());
				break;
			default:
				break;
		}
		int offset = Math.max(0, c.num("offset", 0));
		int limit = c.num("limit", 0);
		int end = limit > 0 ? Math.min(sorted.size(), offset + limit) : sorted.size();
		JSONArray out = new JSONArray();
		for (int i = offset; i < end; i++)
			out.put(productJson(c, sorted.get(i)));
		return ShopServer.ok(out, String.valueOf(sorted.size()));
	}

	// ---------------------------------------------------------------- detail, related, reviews

	static JSONObject detail(Call c) throws JSONException {
		JSONObject p = c.server.product(c.num("product_id", -1));
		if (p == null)
			return ShopServer.fail("Product not found.");
		return ShopServer.ok(ShopServer.one(productJson(c, p)), "SUCCESS");
	}

	static JSONObject related(Call c) throws JSONException {
		JSONObject p = c.server.product(c.num("product_id", -1));
		if (p == null)
			return ShopServer.fail("Product not found.");
		int limit = c.num("limit", 10);
		JSONArray ids = p.getJSONArray("related");
		JSONArray out = new JSONArray();
		for (int i = 0; i < ids.length() && (limit <= 0 || out.length() < limit); i++) {
			JSONObject r = c.server.product(ids.getInt(i));
			if (r != null)
				out.put(productJson(c, r));
		}
		return ShopServer.ok(out, String.valueOf(ids.length()));
	}

	static JSONObject reviews(Call c) throws JSONException {
		JSONObject p = c.server.product(c.num("product_id", -1));
		if (p == null)
			return ShopServer.fail("Product not found.");
		List<JSONObject> all = ShopServer.list(p.getJSONArray("reviews"));
		int offset = Math.max(0, c.num("offset", 0));
		int limit = c.num("limit", 5);
		int end = limit > 0 ? Math.min(all.size(), offset + limit) : all.size();
		JSONArray out = new JSONArray();
		for (int i = offset; i < end; i++) {
			JSONObject r = all.get(i);
			JSONObject o = new JSONObject();
			o.put("review_id", r.getInt("id"));
			o.put("review_title", r.getString("title"));
			o.put("review_body", r.getString("body"));
			o.put("review_time", r.getString("time"));
			o.put("customer_name", r.getString("customer"));
			o.put("rate_point", String.valueOf(r.getInt("rate")));
			out.put(o);
		}
		JSONObject reply = ShopServer.ok(out, String.valueOf(all.size()));
		int[] stars = stars(p);
		JSONObject count = new JSONObject();
		for (int i = 1; i <= 5; i++)
			count.put("star_" + i, String.valueOf(stars[i]));
		reply.put("count", count);
		return reply;
	}

	/** stars[n] = number of reviews rated n (1..5). */
	static int[] stars(JSONObject p) throws JSONException {
		int[] stars = new int[6];
		for (JSONObject r : ShopServer.list(p.getJSONArray("reviews"))) {
			int rate = r.getInt("rate");
			if (rate >= 1 && rate <= 5)
				stars[rate]++;
		}
		return stars;
	}

	// ---------------------------------------------------------------- home

	static JSONObject spotProducts(Call c) throws JSONException {
		int limit = c.num("limit", 15);
		JSONArray out = new JSONArray();
		for (JSONObject g : c.server.list("spot_groups")) {
			JSONArray products = new JSONArray();
			JSONArray ids = g.getJSONArray("products");
			for (int i = 0; i < ids.length() && (limit <= 0 || products.length() < limit); i++) {
				JSONObject p = c.server.product(ids.getInt(i));
				if (p != null)
					products.put(productJson(c, p));
			}
			JSONObject o = new JSONObject();
			o.put("title", g.getString("title"));
			o.put("data", products);
			out.put(o);
		}
		return ShopServer.ok(out, String.valueOf(out.length()));
	}

	static JSONObject banners(Call c) throws JSONException {
		int limit = c.num("limit", 10);
		JSONArray out = new JSONArray();
		for (JSONObject b : c.server.list("banners")) {
			if (limit > 0 && out.length() >= limit)
				break;
			JSONObject o = new JSONObject();
			o.put("image_path", c.image(b.getString("image")));
			o.put("url", b.getString("url"));
			out.put(o);
		}
		return ShopServer.ok(out, String.valueOf(out.length()));
	}

	// ---------------------------------------------------------------- product JSON

	/** The price a product is listed and sorted at: its own, or its cheapest child when grouped. */
	static double price(ShopServer s, JSONObject p) {
		try {
			if (p.has("children")) {
				double min = Double.MAX_VALUE;
				JSONArray ch = p.getJSONArray("children");
				for (int i = 0; i < ch.length(); i++)
					min = Math.min(min, Double.parseDouble(s.product(ch.getInt(i)).getString("price")));
				if (min != Double.MAX_VALUE)
					return min;
			}
			return Double.parseDouble(p.getString("price"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject productJson(Call c, JSONObject p) throws JSONException {
		ShopServer s = c.server;
		double price = price(s, p);
		double regular = p.has("children") ? price : Double.parseDouble(p.getString("regular_price"));
		JSONObject o = new JSONObject();
		o.put("product_id", p.getInt("id"));
		o.put("product_name", p.getString("name"));
		o.put("product_type", p.getString("type"));
		o.put("product_price", ShopServer.money(price));
		o.put("product_regular_price", ShopServer.money(regular));
		o.put("product_description", p.getString("description"));
		o.put("product_short_description", p.getString("short_description"));
		o.put("manufacturer_name", p.getString("manufacturer"));
		o.put("max_qty", String.valueOf(p.getInt("max_qty")));
		o.put("stock_status", p.getBoolean("stock"));
		JSONArray images = new JSONArray();
		JSONArray names = p.getJSONArray("images");
		for (int i = 0; i < names.length(); i++)
			images.put(c.image(names.getString(i)));
		o.put("product_image", images.length() > 0 ? images.getString(0) : c.image("product-" + p.getInt("id")));
		o.put("product_images", images);

		int[] stars = stars(p);
		int count = 0;
		int sum = 0;
		for (int i = 1; i <= 5; i++) {
			o.put("star_number_" + i, stars[i]);
			count += stars[i];
			sum += i * stars[i];
		}
		o.put("product_review_number", count);
		o.put("product_rate", count == 0 ? "0" : String.format(Locale.US, "%.1f", (double) sum / count));

		JSONArray attributes = new JSONArray();
		for (JSONObject a : ShopServer.list(p.getJSONArray("attributes"))) {
			JSONObject x = new JSONObject();
			x.put("title", a.getString("title"));
			x.put("value", a.getString("value"));
			attributes.put(x);
		}
		o.put("product_attributes", attributes);
		if (p.has("other_info"))
			o.put("other_info", p.getJSONArray("other_info"));

		o.put("is_show_price", p.has("tier_price"));
		if (p.has("tier_price")) {
			// One product shows the detailed ("v2") price block with tax and tier prices.
			JSONObject v2 = new JSONObject();
			v2.put("product_price", ShopServer.money(price));
			v2.put("product_regular_price", ShopServer.money(regular));
			v2.put("excl_tax", ShopServer.money(price));
			v2.put("incl_tax", ShopServer.money(price * (1 + s.taxRate())));
			v2.put("minimal_price_label", "");
			v2.put("tier_price", p.getJSONArray("tier_price"));
			o.put("show_price_v2", v2);
		}
		if (p.has("children")) {
			double max = 0;
			JSONArray ch = p.getJSONArray("children");
			for (int i = 0; i < ch.length(); i++)
				max = Math.max(max, Double.parseDouble(s.product(ch.getInt(i)).getString("price")));
			o.put("min_price", ShopServer.money(price));
			o.put("max_price", ShopServer.money(max));
		}
		o.put("options", options(c, p));
		return o;
	}

	/**
	 * One row per selectable value, grouped by option_type_id as Product.getOptions expects.
	 * A grouped product lists its children instead: option_id = option_type_id = child product id.
	 */
	static JSONArray options(Call c, JSONObject p) throws JSONException {
		JSONArray out = new JSONArray();
		double rate = c.server.taxRate();
		if (p.has("children")) {
			JSONArray ch = p.getJSONArray("children");
			for (int i = 0; i < ch.length(); i++) {
				JSONObject child = c.server.product(ch.getInt(i));
				double price = Double.parseDouble(child.getString("price"));
				JSONObject o = new JSONObject();
				o.put("option_id", child.getInt("id"));
				o.put("option_type_id", child.getInt("id"));
				o.put("option_title", child.getString("name"));
				o.put("option_value", child.getString("name"));
				o.put("option_type", "grouped");
				o.put("option_price", ShopServer.money(price));
				o.put("option_price_incl_tax", ShopServer.money(price * (1 + rate)));
				o.put("position", i + 1);
				o.put("is_required", "NO");
				o.put("is_default", "0");
				out.put(o);
			}
			return out;
		}
		for (JSONObject g : ShopServer.list(p.getJSONArray("options"))) {
			for (JSONObject v : ShopServer.list(g.getJSONArray("values"))) {
				double price = Double.parseDouble(v.getString("price"));
				JSONObject o = new JSONObject();
				o.put("option_id", v.getInt("id"));
				o.put("option_type_id", g.getInt("type_id"));
				o.put("option_title", g.getString("title"));
				o.put("option_value", v.getString("value"));
				o.put("option_type", g.getString("type"));
				o.put("option_price", ShopServer.money(price));
				o.put("option_price_incl_tax", ShopServer.money(price * (1 + rate)));
				o.put("position", g.getInt("position"));
				o.put("is_required", g.getBoolean("required") ? "YES" : "NO");
				o.put("is_default", v.optBoolean("default") ? "1" : "0");
				out.put(o);
			}
		}
		return out;
	}
}
