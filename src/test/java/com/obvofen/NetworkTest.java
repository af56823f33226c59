/*
 * Calls the typed request classes directly with a Delegate that records the parsed response and
 * the success flag, then waits until the flag is set. The tests cover a catalog search, a profile
 * fetch, a FAIL reply, a stopped server, and parsing a reply with no status.
 */
package com.obvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvofen.model.catalog.product.Product;
import com.obvofen.network.delegate.Delegate;
import com.obvofen.network.request.catalog.RequestGetCategoryList;
import com.obvofen.network.request.catalog.RequestSearchProduct;
import com.obvofen.network.request.myaccount.RequestGetProfile;
import com.obvofen.network.request.myaccount.RequestSignIn;
import com.obvofen.network.response.CoreResponse;
import com.obvofen.network.response.catalog.ResponseProduct;
import com.obvofen.network.response.myaccount.ResponseGetProfile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The typed request layer as a caller in the running app uses it.
 */
public class NetworkTest extends ShopTest {

	/**
	 * Started before each test; every request takes it as its context.
	 */
	MainActivity main;

	/** What a request's Delegate received. */
	static class Received implements Delegate {
		CoreResponse resp;
		/**
		 * Boxed Boolean, so null means the Delegate has not been called yet; waitFor relies on
		 * that.
		 */
		Boolean success;

		@Override
		public void success(CoreResponse resp, boolean success) {
			this.resp = resp;
			this.success = success;
		}
	}

	@Before
	public void start() {
		main = startApp();
	}

	/**
	 * Takes alternating keys and values, so params("offset", "0") gives {"offset":"0"}; an odd
	 * count throws ArrayIndexOutOfBoundsException.
	 */
	static JSONObject params(String... pairs) throws Exception {
		JSONObject json = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			json.put(pairs[i], pairs[i + 1]);
		}
		return json;
	}

	static Received waitFor(Received received) {
		waitUntil(() -> received.success != null);
		return received;
	}

	@Test
	public void catalogSearchGivesTheProducts() throws Exception {
		Received r = new Received();
		new RequestSearchProduct(r, main).execute(params("key_word", "shirt", "offset", "0",
				"limit", "10", "width", "300", "height", "300"));
		waitFor(r);
		assertTrue(r.success);
		StringBuilder names = new StringBuilder();
		for (Product p : ((ResponseProduct) r.resp).getListProduct()) {
			names.append(p.getName()).append(';');
		}
		assertEquals("Custom Tailored Shirt;Oxford Shirt;Polo Shirt;", names.toString());
	}

	@Test
	public void myAccountProfileGivesTheCustomer() throws Exception {
		Received r = new Received();
		new RequestGetProfile(r, main).execute(params("user_email", "jane.roe@example.com",
				"user_password", "secret123"));
		waitFor(r);
		assertTrue(r.success);
		ResponseGetProfile profile = (ResponseGetProfile) r.resp;
		assertEquals("Jane Roe", profile.getUserName());
		assertEquals("jane.roe@example.com", profile.getUserEmail());
	}

	@Test
	public void failReplyAndServerDownGiveNullAndFalse() throws Exception {
		Received fail = new Received();
		new RequestSignIn(fail, main).execute(params("user_email", "jane.roe@example.com",
				"user_password", "wrong"));
		waitFor(fail);
		// A FAIL reply gives the Delegate a null response and false.
		assertNull(fail.resp);
		assertFalse(fail.success);

		server.stop();
		try {
			Received down = new Received();
			new RequestGetCategoryList(down, main).execute(params());
			waitFor(down);
			assertNull(down.resp);
			assertFalse(down.success);
		} finally {
			// Restarts the server even if an assertion fails, so later tests find it running.
			server.start();
		}
	}

	@Test
	public void replyWithoutStatusIsNoSuccess() {
		// A reply with message and data but no status field does not count as a success.
		assertFalse(new ResponseProduct().parse("{\"message\":[\"Done\"],\"data\":[]}"));
	}
}
