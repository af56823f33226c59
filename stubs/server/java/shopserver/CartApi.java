// The shop server replacement used by tests and the start command: cart and checkout endpoints
// (customer/get_cart, checkout/*). The cart, addresses, shipping method and coupon are kept per
// cookie session; a signed-in session uses its customer's cart.
package shopserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Session;

final class CartApi {

	private CartApi() {
	}

	static void register(ShopServer s) {
		s.route("customer/get_cart", CartApi::getCart);
		s.route("checkout/add_to_cart", CartApi::addToCart);
		s.route("checkout/edit_cart", CartApi::editCart);
		s.route("checkout/get_allowed_countries", CartApi::countries);
		s.route("checkout/get_order_config", CartApi::orderConfig);
		s.route("checkout/save_shipping_method", CartApi::saveShippingMethod);
		s.route("checkout/set_coupon", CartApi::setCoupon);
		s.route("checkout/place_order", CartApi::placeOrder);
	}

	static final String[] TEXT_TYPES = {"text", "date", "time", "date_time"};

	static boolean isText(String type) {
		for (String t : TEXT_TYPES)
			if (t.equals(type))
				return true;
		return false;
	}

	// ---------------------------------------------------------------- cart

	static JSONObject getCart(Call c) throws JSONException {
		return cartReply(c, null);
	}

	/** data = lines, message[0] = subtotal (or the given text), other = totals. */
	static JSONObject cartReply(Call c, String message) throws JSONException {
		JSONArray lines = new JSONArray();
		for (JSONObject line : c.cart())
			lines.put(lineJson(c, line));
		Totals t = totals(c);
		JSONObject reply = ShopServer.ok(lines, message != null ? message : ShopServer.money(t.subtotal));
		JSONObject other = new JSONObject();
		other.put("subtotal", ShopServer.money(t.subtotal));
		if (t.discount > 0)
			other.put("discount", ShopServer.money(t.discount));
		if (t.shippingChosen)
			other.put("shipping_hand", ShopServer.money(t.shipping));
		other.put("tax", ShopServer.money(t.tax));
		other.put("grand_total", ShopServer.money(t.grand));
		reply.put("other", other);
		return reply;
	}

	static JSONObject lineJson(Call c, JSONObject line) throws JSONException {
		JSONObject p = c.server.product(line.getInt("product_id"));
		JSONObject o = new JSONObject();
		o.put("cart_item_id", line.getInt("cart_item_id"));
		o.put("product_id", p.getInt("id"));
		o.put("product_name", p.getString("name"));
		JSONArray images = p.getJSONArray("images");
		o.put("product_image", c.image(images.length() > 0 ? images.getString(0) : "product-" + p.getInt("id")));
		o.put("product_price", ShopServer.money(unitPrice(c.server, line)));
		o.put("product_qty", line.getInt("qty"));
		o.put("options", optionLines(p, line));
		// A line over the stock (max_qty) is kept, and shows out of stock until it is lowered.
		o.put("stock_status", inStock(p, line));
		return o;
	}

	static boolean inStock(JSONObject p, JSONObject line) throws JSONException {
		return p.getBoolean("stock") && line.getInt("qty") <= p.getInt("max_qty");
	}

	/** The chosen options as {option_title, option_value, option_price}, as the cart and orders show them. */
	static JSONArray optionLines(JSONObject p, JSONObject line) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject sel : ShopServer.list(line.getJSONArray("options"))) {
			JSONObject g = group(p, sel.getInt("type_id"));
			JSONObject v = value(g, sel.getInt("option_id"));
			JSONObject o = new JSONObject();
			o.put("option_title", g.getString("title"));
			o.put("option_value", isText(g.getString("type")) ? sel.getString("value") : v.getString("value"));
			o.put("option_price", v.getString("price"));
			out.put(o);
		}
		return out;
	}

	static double unitPrice(ShopServer s, JSONObject line) throws JSONException {
		JSONObject p = s.product(line.getInt("product_id"));
		double price = Double.parseDouble(p.getString("price"));
		for (JSONObject sel : ShopServer.list(line.getJSONArray("options")))
			price += Double.parseDouble(value(group(p, sel.getInt("type_id")), sel.getInt("option_id")).getString("price"));
		return price;
	}

	static JSONObject group(JSONObject p, int typeId) throws JSONException {
		for (JSONObject g : ShopServer.list(p.getJSONArray("options")))
			if (g.getInt("type_id") == typeId)
				return g;
		return null;
	}

	static JSONObject value(JSONObject g, int optionId) throws JSONException {
		if (g == null)
			return null;
		for (JSONObject v : ShopServer.list(g.getJSONArray("values")))
			if (v.getInt("id") == optionId)
				return v;
		return null;
	}

	static JSONObject addToCart(Call c) throws JSONException {
		JSONObject p = c.server.product(c.num("product_id", -1));
		if (p == null)
			return ShopServer.fail("Product not found.");
		int qty = c.has("product_qty") ? c.num("product_qty", -1) : 1;
		if (qty < 1)
			return ShopServer.fail("Please specify a valid quantity.");
		JSONArray sent = c.array("options");

		List<JSONObject> adds = new ArrayList<>();
		if (p.has("children")) {
			JSONArray children = p.getJSONArray("children");
			for (JSONObject o : ShopServer.list(sent)) {
				int childId = num(o, "option_id", -1);
				boolean known = false;
				for (int i = 0; i < children.length(); i++)
					known |= children.getInt(i) == childId;
				if (!known)
					return ShopServer.fail("Invalid option for \"" + p.getString("name") + "\".");
				int childQty = num(o, "option_qty", 1);
				if (childQty > 0)
					adds.add(newLine(childId, childQty * qty, new JSONArray()));
			}
			if (adds.isEmpty())
				return ShopServer.fail("Please specify the quantity of product(s).");
		} else {
			Map<Integer, List<JSONObject>> chosen = new LinkedHashMap<>();
			for (JSONObject o : ShopServer.list(sent)) {
				int optionId = num(o, "option_id", -1);
				JSONObject g = group(p, num(o, "option_type_id", -1));
				if (g == null)
					for (JSONObject each : ShopServer.list(p.getJSONArray("options")))
						if (value(each, optionId) != null)
							g = each;
				if (g == null || value(g, optionId) == null)
					return ShopServer.fail("Invalid option for \"" + p.getString("name") + "\".");
				JSONObject sel = new JSONObject();
				sel.put("type_id", g.getInt("type_id"));
				sel.put("option_id", optionId);
				String type = g.getString("type");
				if (isText(type)) {
					String text = o.optString("option_value", "").trim();
					if (text.isEmpty())
						continue;
					sel.put("value", text);
				}
				List<JSONObject> list = chosen.computeIfAbsent(g.getInt("type_id"), k -> new ArrayList<>());
				if (type.equals("drop_down") || type.equals("radio") || isText(type))
					list.clear();
				boolean dup = false;
				for (JSONObject x : list)
					dup |= x.getInt("option_id") == optionId;
				if (!dup)
					list.add(sel);
			}
			List<String> missing = new ArrayList<>();
			for (JSONObject g : ShopServer.list(p.getJSONArray("options")))
				if (g.getBoolean("required") && !chosen.containsKey(g.getInt("type_id")))
					missing.add(g.getString("title"));
			if (!missing.isEmpty())
				return ShopServer.fail("Please specify the product's required option(s): " + String.join(", ", missing) + ".");
			JSONArray sels = new JSONArray();
			for (JSONObject g : ShopServer.list(p.getJSONArray("options")))
				for (JSONObject sel : chosen.getOrDefault(g.getInt("type_id"), new ArrayList<>()))
					sels.put(sel);
			adds.add(newLine(p.getInt("id"), qty, sels));
		}

		// Check every line first, then change the cart.
		List<JSONObject> cart = c.cart();
		List<JSONObject> merged = new ArrayList<>();
		for (JSONObject add : adds) {
			JSONObject ap = c.server.product(add.getInt("product_id"));
			if (!ap.getBoolean("stock"))
				return ShopServer.fail("\"" + ap.getString("name") + "\" is out of stock.");
			JSONObject same = sameLine(cart, add);
			int total = add.getInt("qty") + (same == null ? 0 : same.getInt("qty"));
			if (total > ap.getInt("max_qty"))
				return ShopServer.fail("The maximum quantity allowed for \"" + ap.getString("name") + "\" is "
						+ ap.getInt("max_qty") + ".");
			merged.add(same);
		}
		for (int i = 0; i < adds.size(); i++) {
			JSONObject add = adds.get(i);
			JSONObject same = merged.get(i);
			if (same != null) {
				same.put("qty", same.getInt("qty") + add.getInt("qty"));
			} else {
				add.put("cart_item_id", c.server.nextCartItemId++);
				cart.add(add);
			}
		}
		return cartReply(c, "\"" + p.getString("name") + "\" was added to your shopping cart.");
	}

	static int num(JSONObject o, String key, int def) {
		try {
			return Integer.parseInt(o.optString(key, "").trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static JSONObject newLine(int productId, int qty, JSONArray options) throws JSONException {
		JSONObject line = new JSONObject();
		line.put("product_id", productId);
		line.put("qty", qty);
		line.put("options", options);
		return line;
	}

	static JSONObject sameLine(List<JSONObject> cart, JSONObject add) throws JSONException {
		for (JSONObject line : cart)
			if (line.getInt("product_id") == add.getInt("product_id")
					&& line.getJSONArray("options").toString().equals(add.getJSONArray("options").toString()))
				return line;
		return null;
	}

	static JSONObject editCart(Call c) throws JSONException {
		List<JSONObject> cart = c.cart();
		Map<JSONObject, Integer> changes = new LinkedHashMap<>();
		for (JSONObject item : ShopServer.list(c.array("cart_items"))) {
			int id = num(item, "cart_item_id", -1);
			int qty = num(item, "product_qty", -1);
			JSONObject line = null;
			for (JSONObject l : cart)
				if (l.getInt("cart_item_id") == id)
					line = l;
			if (line == null)
				return ShopServer.fail("The cart item was not found.");
			if (qty < 0)
				return ShopServer.fail("Please specify a valid quantity.");
			changes.put(line, qty);
		}
		for (Map.Entry<JSONObject, Integer> e : changes.entrySet()) {
			if (e.getValue() == 0)
				cart.remove(e.getKey());
			else
				e.getKey().put("qty", e.getValue());
		}
		if (cart.isEmpty())
			c.session.coupon = "";
		return cartReply(c, null);
	}

	// ---------------------------------------------------------------- totals

	static class Totals {
		double subtotal;
		double discount;
		double shipping;
		double tax;
		double grand;
		boolean shippingChosen;
	}

	static Totals totals(Call c) throws JSONException {
		Totals t = new Totals();
		for (JSONObject line : c.cart())
			t.subtotal += unitPrice(c.server, line) * line.getInt("qty");
		t.subtotal = round(t.subtotal);
		JSONObject coupon = coupon(c.server, c.session.coupon);
		if (coupon != null) {
			double amount = Double.parseDouble(coupon.getString("amount"));
			t.discount = coupon.getString("type").equals("percent") ? t.subtotal * amount / 100 : amount;
			t.discount = round(Math.min(t.discount, t.subtotal));
		}
		JSONObject method = shippingMethod(c.server, c.session.shippingCode, -1);
		if (method != null && !c.cart().isEmpty()) {
			t.shippingChosen = true;
			t.shipping = Double.parseDouble(method.getString("fee"));
		}
		t.tax = round((t.subtotal - t.discount) * c.server.taxRate());
		t.grand = round(t.subtotal - t.discount + t.shipping + t.tax);
		return t;
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static JSONObject coupon(ShopServer s, String code) throws JSONException {
		if (code == null || code.isEmpty())
			return null;
		for (JSONObject cp : s.list("coupons"))
			if (cp.getString("code").equalsIgnoreCase(code.trim()))
				return cp;
		return null;
	}

	static JSONObject shippingMethod(ShopServer s, String code, int id) throws JSONException {
		for (JSONObject m : s.list("shipping_methods"))
			if (m.getString("code").equals(code) || m.getInt("id") == id)
				return m;
		return null;
	}

	/** The "fee" object of the checkout replies: fixed keys, v2 block and the terms. */
	static JSONObject fee(Call c) throws JSONException {
		Totals t = totals(c);
		JSONObject fee = new JSONObject();
		fee.put("sub_total", ShopServer.money(t.subtotal));
		fee.put("tax", ShopServer.money(t.tax));
		fee.put("discount", t.discount > 0 ? ShopServer.money(t.discount) : "0");
		fee.put("shipping", ShopServer.money(t.shipping));
		fee.put("grand_total", ShopServer.money(t.grand));
		fee.put("coupon_code", c.session.coupon);
		JSONObject v2 = new JSONObject();
		v2.put("subtotal", ShopServer.money(t.subtotal));
		if (t.discount > 0)
			v2.put("discount", ShopServer.money(t.discount));
		v2.put("shipping_hand", ShopServer.money(t.shipping));
		v2.put("tax", ShopServer.money(t.tax));
		v2.put("grand_total", ShopServer.money(t.grand));
		fee.put("v2", v2);
		fee.put("condition", conditions(c));
		return fee;
	}

	/** The terms of the session's store view, when it asks for them. */
	static JSONArray conditions(Call c) throws JSONException {
		JSONArray out = new JSONArray();
		if (agreementsEnabled(c))
			for (JSONObject cond : ShopServer.list(c.store().optJSONArray("conditions")))
				out.put(cond);
		return out;
	}

	static boolean agreementsEnabled(Call c) throws JSONException {
		return c.store().getJSONObject("checkout_config").getInt("enable_agreements") != 0;
	}

	static JSONArray shippingList(Call c) throws JSONException {
		JSONArray out = new JSONArray();
		double rate = c.server.taxRate();
		for (JSONObject m : c.server.list("shipping_methods")) {
			double fee = Double.parseDouble(m.getString("fee"));
			JSONObject o = new JSONObject();
			o.put("s_method_id", m.getInt("id"));
			o.put("s_method_code", m.getString("code"));
			o.put("s_method_title", m.getString("title"));
			o.put("s_method_name", m.getString("name"));
			o.put("s_method_fee", ShopServer.money(fee));
			o.put("s_method_fee_incl_tax", ShopServer.money(fee * (1 + rate)));
			o.put("s_method_selected", m.getString("code").equals(c.session.shippingCode));
			out.put(o);
		}
		return out;
	}

	static JSONArray paymentList(Call c) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject m : c.server.list("payment_methods"))
			out.put(new JSONObject(m.toString()));
		return out;
	}

	/** data[0]{payment_method_list, fee}; the same two keys also at the top level, where the typed network layer reads them. */
	static JSONObject feeReply(Call c, String message) throws JSONException {
		JSONObject d = new JSONObject();
		d.put("payment_method_list", paymentList(c));
		d.put("fee", fee(c));
		JSONObject reply = ShopServer.ok(ShopServer.one(d), message);
		reply.put("payment_method_list", d.getJSONArray("payment_method_list"));
		reply.put("fee", d.getJSONObject("fee"));
		return reply;
	}

	// ---------------------------------------------------------------- checkout

	static JSONObject countries(Call c) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject co : c.server.list("countries"))
			out.put(co);
		return ShopServer.ok(out, String.valueOf(out.length()));
	}

	static JSONObject orderConfig(Call c) throws JSONException {
		Session s = c.session;
		if (c.cart().isEmpty())
			return ShopServer.fail("Your shopping cart is empty.");
		JSONObject billing = c.object("billingAddress");
		JSONObject shipping = c.object("shippingAddress");
		if (billing == null)
			billing = shipping;
		if (shipping == null)
			shipping = billing;
		if (billing == null || billing.optString("name").trim().isEmpty())
			return ShopServer.fail("Please enter the billing address.");
		String email = billing.optString("email").trim();
		if (!CustomerApi.validEmail(email))
			return ShopServer.fail("Please enter a valid email address.");
		String password = c.str("customer_password");
		if (s.customer == null && !password.isEmpty()) {
			if (c.has("confirm_password") && !c.str("confirm_password").equals(password))
				return ShopServer.fail("Please make sure your passwords match.");
			if (password.length() < 6)
				return ShopServer.fail("Please enter a password with at least 6 characters.");
			if (c.server.customerByEmail(email) != null)
				return ShopServer.fail("There is already a customer registered using this email address. "
						+ "Please sign in using this email address.");
		}
		if (s.customer == null && password.isEmpty()
				&& c.store().getJSONObject("checkout_config").getInt("enable_guest_checkout") == 0)
			return ShopServer.fail("Please sign in to check out.");
		s.billing = billing;
		s.shipping = shipping;
		s.newPassword = s.customer == null ? password : "";

		JSONObject d = new JSONObject();
		d.put("shipping_method_list", shippingList(c));
		d.put("payment_method_list", paymentList(c));
		JSONObject fee = fee(c);
		d.put("fee", fee);
		// The typed network layer reads the terms at data[0]; the live parser inside fee.
		d.put("condition", fee.getJSONArray("condition"));
		return ShopServer.ok(ShopServer.one(d), "SUCCESS");
	}

	static JSONObject saveShippingMethod(Call c) throws JSONException {
		JSONObject m = shippingMethod(c.server, c.str("s_method_code"), c.num("s_method_id", -1));
		if (m == null)
			return ShopServer.fail("Invalid shipping method.");
		if (c.cart().isEmpty())
			return ShopServer.fail("Your shopping cart is empty.");
		c.session.shippingCode = m.getString("code");
		return feeReply(c, "Shipping method \"" + m.getString("title") + "\" was saved.");
	}

	static JSONObject setCoupon(Call c) throws JSONException {
		String code = c.str("coupon_code");
		if (code.isEmpty()) {
			c.session.coupon = "";
			return feeReply(c, "Coupon code was canceled.");
		}
		JSONObject cp = coupon(c.server, code);
		if (cp == null)
			return ShopServer.fail("Coupon code \"" + code + "\" is not valid.");
		if (c.cart().isEmpty())
			return ShopServer.fail("Your shopping cart is empty.");
		c.session.coupon = cp.getString("code");
		return feeReply(c, "Coupon code \"" + cp.getString("code") + "\" was applied.");
	}

	static JSONObject placeOrder(Call c) throws JSONException {
		Session s = c.session;
		List<JSONObject> cart = c.cart();
		if (cart.isEmpty())
			return ShopServer.fail("Your shopping cart is empty.");
		if (s.billing == null)
			return ShopServer.fail("Please enter the billing address.");
		JSONObject method = shippingMethod(c.server, s.shippingCode, -1);
		if (method == null)
			return ShopServer.fail("Please specify a shipping method.");
		JSONObject payment = null;
		for (JSONObject m : c.server.list("payment_methods"))
			if (m.getString("payment_method").equals(c.str("payment_method")))
				payment = m;
		if (payment == null)
			return ShopServer.fail("Please choose a payment method.");
		String card4 = "";
		if (payment.getInt("show_type") == 1) {
			String error = checkCard(c, payment);
			if (error != null)
				return ShopServer.fail(error);
			String number = c.str("card_number").replaceAll("[ -]", "");
			card4 = number.substring(number.length() - 4);
		}
		if (agreementsEnabled(c) && !c.str("condition").equals("1"))
			return ShopServer.fail("Please agree to all the terms and conditions before placing the order.");
		for (JSONObject line : cart) {
			JSONObject p = c.server.product(line.getInt("product_id"));
			if (!inStock(p, line))
				return ShopServer.fail("\"" + p.getString("name") + "\" is out of stock.");
		}

		if (s.customer == null && !s.newPassword.isEmpty()) {
			if (c.server.customerByEmail(s.billing.optString("email")) != null)
				return ShopServer.fail("There is already a customer registered using this email address. "
						+ "Please sign in using this email address.");
			JSONObject cu = CustomerApi.newCustomer(c.server, s.billing.optString("email").trim(), s.newPassword,
					s.billing.optString("name").trim());
			JSONObject address = CustomerApi.storedAddress(c.server, s.billing, c.server.nextAddressId++);
			cu.getJSONArray("addresses").put(address);
			CustomerApi.signIn(c, cu);
			cart = c.cart();
		}

		Totals t = totals(c);
		JSONObject order = new JSONObject();
		int id = c.server.nextOrderId++;
		order.put("order_id", id);
		order.put("order_code", String.valueOf(100000000 + id));
		order.put("order_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		order.put("order_status", "Pending");
		JSONArray items = new JSONArray();
		for (JSONObject line : cart) {
			JSONObject p = c.server.product(line.getInt("product_id"));
			JSONObject it = new JSONObject();
			it.put("product_id", p.getInt("id"));
			it.put("product_name", p.getString("name"));
			it.put("product_price", ShopServer.money(unitPrice(c.server, line)));
			it.put("product_qty", line.getInt("qty"));
			JSONArray images = p.getJSONArray("images");
			it.put("product_image", images.length() > 0 ? images.getString(0) : "product-" + p.getInt("id"));
			it.put("options", optionLines(p, line));
			items.put(it);
		}
		order.put("items", items);
		order.put("subtotal", ShopServer.money(t.subtotal));
		order.put("discount", ShopServer.money(t.discount));
		order.put("shipping_fee", ShopServer.money(t.shipping));
		order.put("tax", ShopServer.money(t.tax));
		order.put("grand_total", ShopServer.money(t.grand));
		order.put("coupon_code", s.coupon);
		order.put("payment_method", payment.getString("title"));
		order.put("card_4digits", card4);
		order.put("shipping_method", method.getString("title"));
		order.put("shippingAddress", orderAddress(s.shipping));
		order.put("billingAddress", orderAddress(s.billing));
		if (s.customer != null)
			s.customer.getJSONArray("orders").put(order);
		else
			c.server.guestOrders.add(order);

		cart.clear();
		s.clearCheckout();
		JSONObject d = new JSONObject();
		d.put("invoice_number", order.getString("order_code"));
		return ShopServer.ok(ShopServer.one(d),
				"Thank you for your purchase! Your order number is " + order.getString("order_code") + ".");
	}

	/** null when the card fields are fine, else the reason. */
	static String checkCard(Call c, JSONObject payment) {
		String number = c.str("card_number").replaceAll("[ -]", "");
		if (!number.matches("\\d{12,19}"))
			return "Please enter a valid credit card number.";
		int month = c.num("expired_month", -1);
		if (month < 1 || month > 12)
			return "Please enter a valid expiration month.";
		String y = c.str("expired_year");
		if (!y.matches("\\d{2}|\\d{4}"))
			return "Please enter a valid expiration year.";
		int year = Integer.parseInt(y.length() == 2 ? "20" + y : y);
		LocalDate now = LocalDate.now();
		if (year < now.getYear() || (year == now.getYear() && month < now.getMonthValue()))
			return "The credit card has expired.";
		if ("1".equals(payment.optString("useccv")) && !c.str("cc_id").matches("\\d{3,4}"))
			return "Please enter a valid card verification number.";
		return null;
	}

	/** The ten address keys the order detail parser requires. */
	static JSONObject orderAddress(JSONObject a) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : new String[] {"name", "street", "city", "state_name", "state_code", "zip", "country_name",
				"country_code", "phone", "email"}) {
			String v = a.isNull(k) ? "" : a.optString(k, "");
			o.put(k, v);
		}
		return o;
	}
}
