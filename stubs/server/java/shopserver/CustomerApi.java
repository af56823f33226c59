// The shop server replacement used by tests and the start command: customer endpoints
// (customer/*: sign-in and out, register, password, profile, addresses, orders).
// Profile and order calls carry the stored email/password, which must match a customer; the
// other calls act for the session's signed-in customer.
package shopserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shopserver.ShopServer.Call;

final class CustomerApi {

	private CustomerApi() {
	}

	static void register(ShopServer s) {
		s.route("customer/sign_in", CustomerApi::signIn);
		s.route("customer/sign_out", CustomerApi::signOut);
		s.route("customer/register", CustomerApi::register);
		s.route("customer/forgot_password", CustomerApi::forgotPassword);
		s.route("customer/get_profile", CustomerApi::profile);
		s.route("customer/change_user", CustomerApi::changeUser);
		s.route("customer/get_user_addresses", CustomerApi::addresses);
		s.route("customer/save_address", CustomerApi::saveAddress);
		s.route("customer/get_order_history", CustomerApi::orderHistory);
		s.route("customer/get_order_detail", CustomerApi::orderDetail);
	}

	static final String[] PROFILE_KEYS = {"prefix", "suffix", "gender", "taxvat", "day", "month", "year"};
	static final String[] ADDRESS_KEYS = {"prefix", "name", "suffix", "street", "city", "state_name", "state_code",
			"zip", "country_code", "country_name", "phone", "email", "taxvat", "gender", "day", "month", "year", "fax",
			"company"};

	static boolean validEmail(String email) {
		return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	// ---------------------------------------------------------------- sign in and out

	static JSONObject signIn(Call c) throws JSONException {
		JSONObject cu = c.server.customerByEmail(c.str("user_email"));
		if (cu == null || !cu.getString("password").equals(c.in.optString("user_password", "")))
			return ShopServer.fail("Invalid login or password.");
		signIn(c, cu);
		int qty = 0;
		for (JSONObject line : c.cart())
			qty += line.getInt("qty");
		JSONObject d = new JSONObject();
		d.put("user_id", String.valueOf(cu.getInt("id")));
		d.put("user_name", cu.getString("name"));
		d.put("user_email", cu.getString("email"));
		d.put("cart_qty", qty);
		return ShopServer.ok(ShopServer.one(d), "Welcome, " + cu.getString("name") + "!");
	}

	/** Signs the session in; the guest cart joins the customer's cart. */
	static void signIn(Call c, JSONObject cu) throws JSONException {
		List<JSONObject> guest = new ArrayList<>(c.session.guestCart);
		c.session.guestCart.clear();
		c.session.customer = cu;
		List<JSONObject> cart = c.cart();
		for (JSONObject line : guest) {
			JSONObject same = CartApi.sameLine(cart, line);
			if (same != null)
				same.put("qty", same.getInt("qty") + line.getInt("qty"));
			else
				cart.add(line);
		}
	}

	static JSONObject signOut(Call c) throws JSONException {
		c.session.customer = null;
		c.session.guestCart.clear();
		c.session.clearCheckout();
		return ShopServer.ok(new JSONArray(), "You have signed out.");
	}

	// ---------------------------------------------------------------- account

	static JSONObject newCustomer(ShopServer s, String email, String password, String name) throws JSONException {
		JSONObject cu = new JSONObject();
		cu.put("id", s.nextCustomerId++);
		cu.put("email", email);
		cu.put("password", password);
		cu.put("name", name);
		for (String k : PROFILE_KEYS)
			cu.put(k, "");
		cu.put("addresses", new JSONArray());
		cu.put("orders", new JSONArray());
		s.data.getJSONArray("customers").put(cu);
		return cu;
	}

	static JSONObject register(Call c) throws JSONException {
		String email = c.str("user_email");
		String password = c.in.optString("user_password", "");
		String name = c.str("user_name");
		if (!validEmail(email))
			return ShopServer.fail("Please enter a valid email address.");
		if (name.isEmpty())
			return ShopServer.fail("Please enter your name.");
		if (password.length() < 6)
			return ShopServer.fail("Please enter a password with at least 6 characters.");
		if (c.server.customerByEmail(email) != null)
			return ShopServer.fail("There is already an account with this email address.");
		JSONObject cu = newCustomer(c.server, email, password, name);
		for (String k : PROFILE_KEYS)
			if (c.has(k))
				cu.put(k, c.str(k));
		return ShopServer.ok(new JSONArray(), "Thank you for registering with our store.");
	}

	static JSONObject forgotPassword(Call c) throws JSONException {
		String email = c.str("user_email");
		if (c.server.customerByEmail(email) == null)
			return ShopServer.fail("There is no account with the email address " + email + ".");
		return ShopServer.ok(new JSONArray(), "An email with a link to reset your password was sent to " + email + ".");
	}

	/** The customer named by user_email/user_password, null when they do not match. */
	static JSONObject who(Call c) throws JSONException {
		JSONObject cu = c.server.customerByEmail(c.str("user_email"));
		if (cu != null && cu.getString("password").equals(c.in.optString("user_password", "")))
			return cu;
		return null;
	}

	static JSONObject profile(Call c) throws JSONException {
		JSONObject cu = who(c);
		if (cu == null)
			return ShopServer.fail("Invalid login or password.");
		JSONObject d = new JSONObject();
		d.put("user_id", String.valueOf(cu.getInt("id")));
		d.put("user_name", cu.getString("name"));
		d.put("user_email", cu.getString("email"));
		d.put("prefix", cu.optString("prefix"));
		d.put("suffix", cu.optString("suffix"));
		d.put("taxvat", cu.optString("taxvat"));
		d.put("gender", cu.optString("gender"));
		if (!cu.optString("day").isEmpty()) {
			d.put("day", cu.optString("day"));
			d.put("month", cu.optString("month"));
			d.put("year", cu.optString("year"));
		}
		return ShopServer.ok(ShopServer.one(d), "SUCCESS");
	}

	static JSONObject changeUser(Call c) throws JSONException {
		JSONObject cu = c.session.customer;
		if (cu == null)
			return ShopServer.fail("Please sign in first.");
		String email = c.has("user_email") ? c.str("user_email") : cu.getString("email");
		String name = c.has("user_name") ? c.str("user_name") : cu.getString("name");
		if (!validEmail(email))
			return ShopServer.fail("Invalid email address '" + email + "'.");
		JSONObject other = c.server.customerByEmail(email);
		if (other != null && other != cu)
			return ShopServer.fail("There is already an account with this email address.");
		String password = cu.getString("password");
		if (c.str("change_password").equals("1")) {
			if (!c.in.optString("old_password", "").equals(password))
				return ShopServer.fail("The old password is incorrect.");
			String next = c.in.optString("new_password", "");
			if (next.length() < 6)
				return ShopServer.fail("Please enter a password with at least 6 characters.");
			if (!next.equals(c.in.optString("com_password", "")))
				return ShopServer.fail("The new password and its confirmation do not match.");
			password = next;
		}
		cu.put("email", email);
		cu.put("name", name);
		cu.put("password", password);
		for (String k : PROFILE_KEYS)
			if (c.in.has(k))
				cu.put(k, c.str(k));
		return ShopServer.ok(new JSONArray(), "The account information was saved.");
	}

	// ---------------------------------------------------------------- addresses

	static JSONObject addresses(Call c) throws JSONException {
		JSONArray out = new JSONArray();
		JSONObject cu = c.session.customer;
		if (cu == null)
			return ShopServer.fail("Please sign in first.");
		for (JSONObject a : ShopServer.list(cu.getJSONArray("addresses")))
			out.put(addressJson(c, a));
		return ShopServer.ok(out, String.valueOf(out.length()));
	}

	static JSONObject addressJson(Call c, JSONObject a) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("address_id", a.getInt("address_id"));
		for (String k : ADDRESS_KEYS)
			o.put(k, a.isNull(k) ? "" : a.optString(k, ""));
		// An address without a state has no state_name, as the app's parser reads it.
		if (o.getString("state_name").isEmpty())
			o.remove("state_name");
		o.put("state_id", a.isNull("state_id") || a.optString("state_id").isEmpty() ? "null"
				: String.valueOf(a.optInt("state_id", -1)));
		// Stored as the config value, sent back as the label the address form shows.
		o.put("gender", genderLabel(c, o.getString("gender")));
		return o;
	}

	static String genderLabel(Call c, String value) throws JSONException {
		JSONArray genders = c.store().getJSONObject("customer_address_config").getJSONArray("gender_value");
		for (JSONObject g : ShopServer.list(genders))
			if (g.getString("value").equals(value))
				return g.getString("label");
		return value;
	}

	/** An address in the stored form, from a request address object (save_address or checkout). */
	static JSONObject storedAddress(ShopServer s, JSONObject in, int id) throws JSONException {
		JSONObject a = new JSONObject();
		a.put("address_id", id);
		for (String k : ADDRESS_KEYS)
			a.put(k, in.isNull(k) ? "" : in.optString(k, "").trim());
		String country = a.getString("country_code");
		int stateId = -1;
		try {
			stateId = Integer.parseInt(in.optString("state_id", "-1").trim());
		} catch (NumberFormatException e) {
			stateId = -1;
		}
		a.put("state_id", JSONObject.NULL);
		for (JSONObject co : s.list("countries")) {
			if (!co.getString("country_code").equals(country))
				continue;
			if (a.getString("country_name").isEmpty())
				a.put("country_name", co.getString("country_name"));
			for (JSONObject st : ShopServer.list(co.getJSONArray("states"))) {
				if (st.getInt("state_id") == stateId || st.getString("state_code").equals(a.getString("state_code"))) {
					a.put("state_id", st.getInt("state_id"));
					a.put("state_name", st.getString("state_name"));
					a.put("state_code", st.getString("state_code"));
				}
			}
		}
		return a;
	}

	static JSONObject saveAddress(Call c) throws JSONException {
		JSONObject cu = c.session.customer;
		if (cu == null)
			return ShopServer.fail("Please sign in to save an address.");
		if (c.str("name").isEmpty())
			return ShopServer.fail("Please enter the name.");
		if (!validEmail(c.str("email")))
			return ShopServer.fail("Please enter a valid email address.");
		if (c.has("country_code")) {
			boolean allowed = false;
			for (JSONObject co : c.server.list("countries"))
				allowed |= co.getString("country_code").equals(c.str("country_code"));
			if (!allowed)
				return ShopServer.fail("The country is not allowed.");
		}
		JSONArray list = cu.getJSONArray("addresses");
		int id = c.num("address_id", -1);
		if (id > 0) {
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getInt("address_id") == id) {
					JSONObject a = storedAddress(c.server, c.in, id);
					list.put(i, a);
					return ShopServer.ok(ShopServer.one(addressJson(c, a)), "The address was saved.");
				}
			}
			return ShopServer.fail("The address was not found.");
		}
		JSONObject a = storedAddress(c.server, c.in, c.server.nextAddressId++);
		list.put(a);
		return ShopServer.ok(ShopServer.one(addressJson(c, a)), "The address was saved.");
	}

	// ---------------------------------------------------------------- orders

	static JSONObject orderHistory(Call c) throws JSONException {
		JSONObject cu = who(c);
		if (cu == null)
			return ShopServer.fail("Invalid login or password.");
		List<JSONObject> orders = ShopServer.list(cu.getJSONArray("orders"));
		List<JSONObject> newest = new ArrayList<>();
		for (int i = orders.size() - 1; i >= 0; i--)
			newest.add(orders.get(i));
		int offset = Math.max(0, c.num("offset", 0));
		int limit = c.num("limit", 0);
		int end = limit > 0 ? Math.min(newest.size(), offset + limit) : newest.size();
		JSONArray out = new JSONArray();
		for (int i = offset; i < end; i++) {
			JSONObject o = newest.get(i);
			JSONObject d = new JSONObject();
			d.put("order_id", o.getInt("order_id"));
			d.put("order_code", o.getString("order_code"));
			d.put("order_status", o.getString("order_status"));
			d.put("order_date", o.getString("order_date"));
			d.put("recipient", o.getJSONObject("shippingAddress").getString("name"));
			d.put("order_total", o.getString("grand_total"));
			JSONArray items = new JSONArray();
			for (JSONObject it : ShopServer.list(o.getJSONArray("items"))) {
				JSONObject x = new JSONObject();
				x.put("product_name", it.getString("product_name"));
				items.put(x);
			}
			d.put("order_items", items);
			out.put(d);
		}
		return ShopServer.ok(out, String.valueOf(newest.size()));
	}

	static JSONObject orderDetail(Call c) throws JSONException {
		JSONObject cu = who(c);
		if (cu == null)
			return ShopServer.fail("Invalid login or password.");
		int id = c.num("order_id", -1);
		JSONObject o = null;
		for (JSONObject each : ShopServer.list(cu.getJSONArray("orders")))
			if (each.getInt("order_id") == id)
				o = each;
		if (o == null)
			return ShopServer.fail("The order was not found.");
		JSONObject d = new JSONObject();
		d.put("order_id", o.getInt("order_id"));
		d.put("order_code", o.getString("order_code"));
		d.put("order_date", o.getString("order_date"));
		d.put("order_status", o.getString("order_status"));
		d.put("order_total", o.getString("grand_total"));
		d.put("order_subtotal", o.getString("subtotal"));
		d.put("order_gift_code", o.optString("coupon_code"));
		d.put("tax", o.getString("tax"));
		d.put("discount", o.getString("discount"));
		d.put("s_fee", o.getString("shipping_fee"));
		JSONArray items = new JSONArray();
		for (JSONObject it : ShopServer.list(o.getJSONArray("items"))) {
			JSONObject x = new JSONObject();
			x.put("product_id", it.getInt("product_id"));
			x.put("product_name", it.getString("product_name"));
			x.put("product_price", it.getString("product_price"));
			x.put("product_image", c.image(it.getString("product_image")));
			x.put("product_qty", String.valueOf(it.getInt("product_qty")));
			x.put("options", it.getJSONArray("options"));
			items.put(x);
		}
		d.put("order_items", items);
		d.put("payment_method", o.getString("payment_method"));
		d.put("card_4digits", o.getString("card_4digits"));
		d.put("shipping_method", o.getString("shipping_method"));
		d.put("shippingAddress", o.getJSONObject("shippingAddress"));
		d.put("billingAddress", o.getJSONObject("billingAddress"));
		JSONObject v2 = new JSONObject();
		v2.put("subtotal", o.getString("subtotal"));
		if (Double.parseDouble(o.getString("discount")) > 0)
			v2.put("discount", o.getString("discount"));
		v2.put("shipping_hand", o.getString("shipping_fee"));
		v2.put("tax", o.getString("tax"));
		v2.put("grand_total", o.getString("grand_total"));
		v2.put("currency_symbol", c.store().getJSONObject("store_config").getString("currency_symbol"));
		d.put("total_v2", v2);
		return ShopServer.ok(ShopServer.one(d), "SUCCESS");
	}
}
