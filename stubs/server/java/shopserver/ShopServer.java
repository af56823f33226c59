// The shop server replacement used by tests and the start command: a small HTTP server on a
// loopback port that answers the app's shop calls from the data file shop.json.
// This file holds the transport (routing, token, sessions, images, JSON envelope); the endpoints
// live in CatalogApi, CartApi, CustomerApi and ConfigApi.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {

	/** One endpoint: gets the call, returns the whole reply envelope. */
	interface Route {
		JSONObject handle(Call c) throws JSONException;
	}

	/** Per-cookie state: guest cart, signed-in customer, checkout state. */
	static class Session {
		final String id;
		JSONObject customer;
		final List<JSONObject> guestCart = new ArrayList<>();
		JSONObject billing;
		JSONObject shipping;
		String newPassword = "";
		String shippingCode;
		String coupon = "";
		String storeId;

		Session(String id) {
			this.id = id;
		}

		void clearCheckout() {
			billing = null;
			shipping = null;
			newPassword = "";
			shippingCode = null;
			coupon = "";
		}
	}

	/** One request: its session, its data object and the base URL it came in on. */
	static class Call {
		final ShopServer server;
		final Session session;
		final JSONObject in;
		final String base;

		Call(ShopServer server, Session session, JSONObject in, String base) {
			this.server = server;
			this.session = session;
			this.in = in;
			this.base = base;
		}

		/** The string value of a request key, "" when absent or null. */
		String str(String key) {
			if (!in.has(key) || in.isNull(key))
				return "";
			return in.optString(key, "").trim();
		}

		boolean has(String key) {
			return !str(key).isEmpty();
		}

		int num(String key, int def) {
			try {
				return Integer.parseInt(str(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** A nested array sent either as a real array or as JSON text; empty when absent. */
		JSONArray array(String key) throws JSONException {
			Object v = in.opt(key);
			if (v instanceof JSONArray)
				return (JSONArray) v;
			if (v instanceof String && ((String) v).trim().startsWith("["))
				return new JSONArray((String) v);
			return new JSONArray();
		}

		/** A nested object sent either as a real object or as JSON text; null when absent. */
		JSONObject object(String key) throws JSONException {
			Object v = in.opt(key);
			if (v instanceof JSONObject)
				return (JSONObject) v;
			if (v instanceof String && ((String) v).trim().startsWith("{"))
				return new JSONObject((String) v);
			return null;
		}

		String image(String name) {
			return base + "images/" + name + ".png";
		}

		List<JSONObject> cart() {
			return server.cartOf(session);
		}

		JSONObject store() {
			return server.store(session.storeId);
		}
	}

	static final String COOKIE = "SHOPSESSID";

	final int port;
	final String token;
	final File dataFile;
	final Map<String, Route> routes = new HashMap<>();
	final Map<String, Session> sessions = new HashMap<>();
	final Map<Integer, List<JSONObject>> customerCarts = new HashMap<>();
	final List<JSONObject> guestOrders = new ArrayList<>();
	final List<String> deviceTokens = new ArrayList<>();
	final Map<String, byte[]> images = new HashMap<>();
	final SecureRandom random = new SecureRandom();
	JSONObject data;
	int nextCartItemId;
	int nextOrderId;
	int nextCustomerId;
	int nextAddressId;
	HttpServer http;
	ExecutorService pool;

	public ShopServer(int port, String token, File dataFile) {
		this.port = port;
		this.token = token;
		this.dataFile = dataFile;
		CatalogApi.register(this);
		CartApi.register(this);
		CustomerApi.register(this);
		ConfigApi.register(this);
		reset();
	}

	void route(String areaAction, Route r) {
		routes.put(areaAction, r);
	}

	/** Reloads the data file and forgets sessions, carts, orders placed and device tokens. */
	public synchronized void reset() {
		try {
			data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
			sessions.clear();
			customerCarts.clear();
			guestOrders.clear();
			deviceTokens.clear();
			nextCartItemId = 1;
			nextOrderId = 1;
			nextCustomerId = 1;
			nextAddressId = 1;
			for (JSONObject cu : list("customers")) {
				nextCustomerId = Math.max(nextCustomerId, cu.getInt("id") + 1);
				for (JSONObject a : list(cu.getJSONArray("addresses")))
					nextAddressId = Math.max(nextAddressId, a.getInt("address_id") + 1);
				for (JSONObject o : list(cu.getJSONArray("orders")))
					nextOrderId = Math.max(nextOrderId, o.getInt("order_id") + 1);
			}
		} catch (IOException e) {
			throw new UncheckedIOException("cannot read " + dataFile, e);
		} catch (JSONException e) {
			throw new IllegalStateException("bad data in " + dataFile + ": " + e.getMessage(), e);
		}
	}

	public synchronized void start() {
		if (http != null)
			return;
		try {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException("cannot listen on 127.0.0.1:" + port, e);
		}
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
	}

	public synchronized void stop() {
		if (http == null)
			return;
		http.stop(0);
		pool.shutdownNow();
		http = null;
		pool = null;
	}

	/** The registration ids kept by push/register_device/, oldest first. */
	public synchronized List<String> deviceTokens() {
		return new ArrayList<>(deviceTokens);
	}

	public static void main(String[] args) {
		if (args.length < 3) {
			System.err.println("usage: ShopServer PORT TOKEN DATAFILE");
			System.exit(2);
		}
		ShopServer s = new ShopServer(Integer.parseInt(args[0]), args[1], new File(args[2]));
		s.start();
		System.out.println("shop server on http://127.0.0.1:" + args[0] + "/");
	}

	// ---------------------------------------------------------------- transport

	void serve(HttpExchange ex) throws IOException {
		try {
			String[] seg = segments(ex.getRequestURI().getPath());
			int n = seg.length;
			if (n >= 2 && seg[n - 2].equals("images") && seg[n - 1].endsWith(".png")) {
				byte[] png = image(seg[n - 1].substring(0, seg[n - 1].length() - 4));
				ex.getResponseHeaders().set("Content-Type", "image/png");
				ex.getResponseHeaders().set("Cache-Control", "max-age=3600");
				send(ex, 200, png);
				return;
			}
			String body = readAll(ex.getRequestBody());
			if (body.isEmpty() && ex.getRequestURI().getRawQuery() != null)
				body = ex.getRequestURI().getRawQuery();
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null || host.isEmpty())
				host = "127.0.0.1:" + port;
			String reply;
			synchronized (this) {
				Session s = session(ex);
				reply = ascii(dispatch(n >= 2 ? seg[n - 2] + "/" + seg[n - 1] : "", s, body,
						ex.getRequestHeaders().getFirst("Token"), "http://" + host + "/").toString());
			}
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			send(ex, 200, reply.getBytes(StandardCharsets.US_ASCII));
		} catch (RuntimeException e) {
			send(ex, 500, ("{\"status\":\"FAIL\",\"message\":[\"Server error\"],\"data\":[]}")
					.getBytes(StandardCharsets.US_ASCII));
		} finally {
			ex.close();
		}
	}

	JSONObject dispatch(String key, Session s, String body, String tokenHeader, String base) {
		try {
			if (tokenHeader == null || !tokenHeader.equals(token))
				return fail("Invalid token");
			Route r = routes.get(key);
			if (r == null)
				return fail("Unknown action " + key);
			JSONObject in = new JSONObject();
			String raw = formField(body, "data");
			if (raw != null && !raw.trim().isEmpty())
				in = new JSONObject(raw);
			return r.handle(new Call(this, s, in, base));
		} catch (JSONException e) {
			return fail("Invalid request: " + e.getMessage());
		} catch (RuntimeException e) {
			return fail("Server error: " + e);
		}
	}

	Session session(HttpExchange ex) {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String part : header.split(";")) {
					String[] kv = part.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals(COOKIE) && sessions.containsKey(kv[1]))
						return sessions.get(kv[1]);
				}
			}
		}
		byte[] b = new byte[12];
		random.nextBytes(b);
		StringBuilder id = new StringBuilder();
		for (byte x : b)
			id.append(String.format("%02x", x));
		Session s = new Session(id.toString());
		sessions.put(s.id, s);
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + s.id + "; Path=/");
		return s;
	}

	static String[] segments(String path) {
		List<String> out = new ArrayList<>();
		for (String p : path.split("/"))
			if (!p.isEmpty())
				out.add(p);
		return out.toArray(new String[0]);
	}

	static String formField(String body, String name) {
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name))
				return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
		}
		return null;
	}

	static String readAll(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Escapes every non-ASCII character as backslash-u, so the reply is plain ASCII. */
	static String ascii(String json) {
		StringBuilder sb = new StringBuilder(json.length());
		for (int i = 0; i < json.length(); i++) {
			char ch = json.charAt(i);
			if (ch < 0x80)
				sb.append(ch);
			else
				sb.append(String.format("\\u%04x", (int) ch));
		}
		return sb.toString();
	}

	/** A small solid PNG whose colour comes from the name's hash. */
	byte[] image(String name) throws IOException {
		synchronized (images) {
			return images.computeIfAbsent(name, ShopServer::paint);
		}
	}

	static byte[] paint(String name) {
		int h = name.hashCode();
		Color colour = Color.getHSBColor((h & 0xffff) / 65536f, 0.45f, 0.85f);
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				img.setRGB(x, y, colour.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- replies

	static JSONObject reply(String status, JSONArray data, String... messages) {
		try {
			JSONObject o = new JSONObject();
			o.put("status", status);
			JSONArray m = new JSONArray();
			for (String s : messages)
				m.put(s);
			o.put("message", m);
			o.put("data", data == null ? new JSONArray() : data);
			return o;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject ok(JSONArray data, String... messages) {
		return reply("SUCCESS", data, messages);
	}

	static JSONObject fail(String... messages) {
		return reply("FAIL", new JSONArray(), messages);
	}

	static JSONArray one(JSONObject o) {
		JSONArray a = new JSONArray();
		a.put(o);
		return a;
	}

	static String money(double v) {
		return String.format(java.util.Locale.US, "%.2f", Math.round(v * 100) / 100.0);
	}

	// ---------------------------------------------------------------- data access

	List<JSONObject> list(String key) throws JSONException {
		return list(data.getJSONArray(key));
	}

	static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		if (a != null)
			for (int i = 0; i < a.length(); i++)
				out.add(a.getJSONObject(i));
		return out;
	}

	JSONObject find(String key, String idKey, int id) throws JSONException {
		for (JSONObject o : list(key))
			if (o.getInt(idKey) == id)
				return o;
		return null;
	}

	JSONObject product(int id) throws JSONException {
		return find("products", "id", id);
	}

	JSONObject category(int id) throws JSONException {
		return find("categories", "id", id);
	}

	/** The store by id or code; the first store when none is given or known. */
	JSONObject store(String idOrCode) {
		try {
			List<JSONObject> stores = list("stores");
			for (JSONObject st : stores)
				if (st.getString("store_id").equals(idOrCode) || st.getString("store_code").equals(idOrCode))
					return st;
			return stores.get(0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	JSONObject customerByEmail(String email) throws JSONException {
		for (JSONObject cu : list("customers"))
			if (cu.getString("email").equalsIgnoreCase(email.trim()))
				return cu;
		return null;
	}

	List<JSONObject> cartOf(Session s) {
		if (s.customer == null)
			return s.guestCart;
		return customerCarts.computeIfAbsent(s.customer.optInt("id"), k -> new ArrayList<>());
	}

	double taxRate() {
		return Double.parseDouble(data.optString("tax_rate", "0"));
	}
}
