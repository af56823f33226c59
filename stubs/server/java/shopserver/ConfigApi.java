// The shop server replacement used by tests and the start command: configuration endpoints
// (stores, store view, plugins, CMS pages), the push registration stand-in and the PayPal
// report stand-in.
package shopserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shopserver.ShopServer.Call;

final class ConfigApi {

	private ConfigApi() {
	}

	static void register(ShopServer s) {
		s.route("config/get_stores", ConfigApi::stores);
		s.route("config/get_store_view", ConfigApi::storeView);
		s.route("config/get_plugins", ConfigApi::plugins);
		s.route("config/get_cms_pages", ConfigApi::cmsPages);
		s.route("push/register_device", ConfigApi::registerDevice);
		s.route("paypal/update_payment", ConfigApi::updatePayment);
	}

	static JSONObject stores(Call c) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject st : c.server.list("stores")) {
			JSONObject o = new JSONObject();
			o.put("store_id", st.getString("store_id"));
			o.put("store_code", st.getString("store_code"));
			o.put("store_name", st.getString("store_name"));
			out.put(o);
		}
		return ShopServer.ok(out, String.valueOf(out.length()));
	}

	/**
	 * data[0]{store_config, customer_address_config, checkout_config, android_sender}; the same
	 * keys also at the top level, where the typed network layer reads them. The chosen store is
	 * kept for the session (agreements, currency symbol of order details, gender labels).
	 */
	static JSONObject storeView(Call c) throws JSONException {
		JSONObject st = c.server.store(c.str("store_id"));
		if (c.has("store_id") && !st.getString("store_id").equals(c.str("store_id"))
				&& !st.getString("store_code").equals(c.str("store_id")))
			return ShopServer.fail("The store was not found.");
		c.session.storeId = st.getString("store_id");
		JSONObject d = new JSONObject();
		for (String k : new String[] {"store_config", "customer_address_config", "checkout_config"})
			d.put(k, st.getJSONObject(k));
		d.put("android_sender", st.getString("android_sender"));
		JSONObject reply = ShopServer.ok(ShopServer.one(d), "SUCCESS");
		for (String k : new String[] {"store_config", "customer_address_config", "checkout_config", "android_sender"})
			reply.put(k, d.get(k));
		return reply;
	}

	static JSONObject plugins(Call c) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject p : c.server.list("plugins"))
			out.put(p);
		return ShopServer.ok(out, String.valueOf(out.length()));
	}

	static JSONObject cmsPages(Call c) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject page : c.server.list("cms_pages")) {
			JSONObject o = new JSONObject();
			o.put("title", page.getString("title"));
			o.put("content", page.getString("content"));
			o.put("icon", c.image(page.getString("icon")));
			out.put(o);
		}
		return ShopServer.ok(out, String.valueOf(out.length()));
	}

	/** The GCM stand-in's registration: keeps the device token. */
	static JSONObject registerDevice(Call c) throws JSONException {
		String token = c.str("device_token");
		if (token.isEmpty())
			return ShopServer.fail("The device token is missing.");
		if (!c.server.deviceTokens.contains(token))
			c.server.deviceTokens.add(token);
		JSONObject d = new JSONObject();
		d.put("device_token", token);
		return ShopServer.ok(ShopServer.one(d), "The device was registered.");
	}

	/**
	 * The PayPal report of PaypalObvofen: request {invoice_number (the order_code that
	 * place_order answered), payment_id (PayPal's id of the payment)}. Billing stand-in: the order
	 * is looked up, but no payment is ever confirmed.
	 */
	static JSONObject updatePayment(Call c) throws JSONException {
		String invoice = c.str("invoice_number");
		List<JSONObject> orders = new ArrayList<>(c.server.guestOrders);
		for (JSONObject cu : c.server.list("customers"))
			orders.addAll(ShopServer.list(cu.getJSONArray("orders")));
		for (JSONObject o : orders)
			if (o.getString("order_code").equals(invoice))
				return ShopServer.fail("The payment of order " + invoice + " is not confirmed.");
		return ShopServer.fail("The order " + invoice + " was not found.");
	}
}
