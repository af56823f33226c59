/*
 * Drives checkout from the cart's Checkout button under Robolectric: the chooser dialog, the
 * sign-in and address forms, the address book, and the review screen with its payment, shipping,
 * terms and coupon, through to a placed order checked against the ShopServer held in server. Each
 * test reaches a one-item cart through CartTest.cartWith and reuses CartTest's screen, tapItem and
 * badge helpers. The helpers run in the order the review screen needs: fill an address, wait in
 * review for the order config to draw the payment rows, pick a shipping method (which hands back a
 * fresh review view), then a payment, tick the terms and place the order. nextReply swaps one
 * server route for a proxy that edits the next reply and then puts the route back.
 */
package com.obvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentCMS;
import com.obvofen.fragment.FragmentHome;
import com.obvofen.fragment.checkout.FragmentAddressBookCheckout;
import com.obvofen.fragment.checkout.FragmentCart;
import com.obvofen.fragment.checkout.FragmentCreditCard;
import com.obvofen.fragment.checkout.FragmentDetailOrder;
import com.obvofen.fragment.checkout.FragmentReviewOrder;
import com.obvofen.fragment.checkout.FragmentReviewOrderBefore;
import com.obvofen.fragment.checkout.FragmentShippingMethod;
import com.obvofen.fragment.customer.FragmentCountry;
import com.obvofen.fragment.customer.FragmentNewAddress;
import com.obvofen.fragment.customer.FragmentSignIn;
import com.obvofen.helper.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Checkout from the cart's Checkout button to a placed order, and the rules on the way. */
public class CheckoutTest extends ShopTest {

	/**
	 * JUnit runs this before every test, so no test starts with a payment left over from an
	 * earlier one.
	 */
	@Before
	public void forgetPaymentChoice() {
		// The chosen payment object is a static, which outlives a test like the app's run.
		FragmentReviewOrder.paymentMethod = null;
	}

	// ---------------------------------------------------------------- paths to a placed order

	@Test
	public void existingCustomer_addsAnAddressAtCheckout_changesBillingAlone() throws Exception {
		MainActivity main = CartTest.cartWith("USB-C Cable");
		// The existing-customer entry of the chooser leads to the sign-in form.
		View form = choose(main, "method_excustomer", FragmentSignIn.class);
		type(form, "et_email", "jane.roe@example.com");
		type(form, "et_pass", "secret123");
		tap(find(form, "bt_signIn"));
		find(CartTest.screen(FragmentReviewOrderBefore.class), "review_order_choose").performClick();

		View book = CartTest.screen(FragmentAddressBookCheckout.class);
		// The saved addresses load after the book opens; the wait on San Francisco makes sure the
		// list has been filled.
		waitUntil(() -> texts(book).contains("San Francisco"));
		tap(find(book, "order_addAddress"));
		// Saving the new address returns to the address book as a new view, which is looked up
		// again.
		fill(CartTest.screen(FragmentNewAddress.class), "Jane Roe", "jane.roe@example.com", "9 Dock Road");
		View bookAgain = CartTest.screen(FragmentAddressBookCheckout.class);
		pick(bookAgain, "9 Dock Road");
		View review = review();
		// The address picked in the book becomes the billing address, and the shipping address
		// too, as the later check shows.
		assertTrue(texts(find(review, "billing_address")).contains("9 Dock Road"));

		// Tapping the billing address reopens the book, and a choice made there changes the
		// billing address only.
		tap(find(review, "billing_address"));
		pick(CartTest.screen(FragmentAddressBookCheckout.class), "Paris");
		review = review();
		// an address without a state reads "City, Zip"
		assertTrue(texts(find(review, "billing_address")).contains("Paris, 75001"));
		assertTrue(texts(find(review, "shipping_address")).contains("9 Dock Road"));

		placeOrder(review, "Check / Money order");
		home(main);
		// The order is read back from the server's order history; the reply must contain the
		// order's total.
		String orders = post("customer/get_order_history/",
				"{\"user_email\":\"jane.roe@example.com\",\"user_password\":\"secret123\"}");
		assertTrue(orders, orders.contains("17.96"));
	}

	@Test
	public void newCustomer_getsAnAccountWithTheOrder() throws Exception {
		MainActivity main = CartTest.cartWith("USB-C Cable");
		View form = choose(main, "method_newcustomer", FragmentNewAddress.class);
		type(form, "et_pass", "pass1234");
		type(form, "et_confirm_pass", "pass1234");
		fill(form, "Sam New", "sam.new@example.com", "5 Elm Street");
		placeOrder(review(), "Check / Money order");
		home(main);
		// Placing an order as a new customer also signs the app in.
		assertTrue(Utils.isSignInComplete());
		String orders = post("customer/get_order_history/",
				"{\"user_email\":\"sam.new@example.com\",\"user_password\":\"pass1234\"}");
		assertTrue(orders, orders.contains("SUCCESS") && orders.contains("17.96"));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "sw600dp")
	public void guest_placesTheOrder_inATabletsPopups() throws Exception {
		MainActivity main = CartTest.cartWith("USB-C Cable");
		View review = guestReview(main);
		assertTrue(texts(review), texts(review).contains("5 Elm Street\nAustin, 73301"));
		placeOrder(review, "Check / Money order");
		home(main);
		assertFalse(Utils.isSignInComplete());
		// The server keeps guest orders in a private list, read here by reflection; exactly one is
		// expected.
		java.lang.reflect.Field orders = server.getClass().getDeclaredField("guestOrders");
		orders.setAccessible(true);
		assertEquals(1, ((List<?>) orders.get(server)).size());
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void chooser_guestOnlyWhenAllowed_refusedReviewShowsItsMessageOnce() {
		MainActivity main = CartTest.cartWith("USB-C Cable");
		// Guest checkout is switched off before the chooser opens, and the chooser then hides the
		// guest entry.
		Config.setGuest_checkout(0);
		tap(find(main, "checkout_top"));
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, chooser.findViewById(Rconfig.id("method_guest")).getVisibility());
		tap(chooser.findViewById(Rconfig.id("method_newcustomer")));

		// The shop refuses a new account for an email it knows.
		View form = CartTest.screen(FragmentNewAddress.class);
		type(form, "et_pass", "pass1234");
		type(form, "et_confirm_pass", "pass1234");
		fill(form, "Jane Roe", "jane.roe@example.com", "5 Elm Street");
		waitUntil(() -> dialog().contains("already a customer"));
		// The extra idle lets any second alert appear before the count is taken, so exactly one
		// alert must be showing.
		idle();
		assertEquals(1, alertsShowing());
	}

	@Test
	public void placeNowNeedsPaymentShippingAndTerms() {
		MainActivity main = CartTest.cartWith("USB-C Cable");
		View review = guestReview(main);
		// Place now checks payment, then shipping, then terms; each fix brings up the next
		// refusal.
		tap(find(review, "bt_placenow1"));
		assertEquals("Please specify payment method", dialog());
		payment(review, "Check / Money order");
		tap(find(review, "bt_placenow1"));
		assertEquals("Please specify shipping method", dialog());
		// shipping returns a fresh review view, so review is reassigned.
		review = shipping(review, "Express");
		assertTrue(texts(review), texts(review).contains("Shipping Method: Express"));
		tap(find(review, "bt_placenow1"));
		assertEquals("Please agree to all the terms and conditions before placing the order.", dialog());
		// The badge still reads 1 after the refusals: no order was placed.
		assertEquals("1", CartTest.badge(main));

		// The term's title shows its text; back from it, the terms ticked before are drawn
		// unticked and not accepted; a product opens its detail.
		terms(review);
		((ViewGroup) find(review, "ll_confirm")).getChildAt(0).performClick();
		String cms = texts(CartTest.screen(FragmentCMS.class));
		assertTrue(cms, cms.startsWith("Terms and Conditions:") && cms.contains("By placing an order you accept"));
		main.onBackPressed();
		// Clearing the dialogs makes dialog read the alert raised by the next tap, not an earlier
		// one.
		ShadowDialog.reset();
		tap(find(review(), "bt_placenow1"));
		assertEquals("Please agree to all the terms and conditions before placing the order.", dialog());
		CartTest.tapItem(review(), "USB-C Cable");
		assertTrue(texts(CartTest.screen(FragmentDetailOrder.class)).contains("USB-C Cable\n$12.00\nQty: 1\nIn Stock"));
	}

	@Test
	public void coupon_appliedAndRefused() {
		MainActivity main = CartTest.cartWith("USB-C Cable");
		View review = guestReview(main);
		EditText coupon = find(review, "et_counponCode");
		coupon.setText("save10");
		// The Done action of the keyboard applies the code; the totals then gain a Discount line.
		coupon.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitUntil(() -> texts(find(review, "ll_pricetotal")).contains("Discount"));
		String fee = texts(find(review, "ll_pricetotal"));
		assertTrue(fee, fee.contains("Discount: \n-$1.20") && fee.contains("Grand Total: \n$11.66"));
		// The applied code is shown back in upper case.
		assertEquals("SAVE10", coupon.getText().toString());

		coupon.setText("NOSUCHCODE");
		coupon.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitUntil(() -> dialog().contains("NOSUCHCODE"));
		// A refused code leaves the totals exactly as they were.
		assertEquals(fee, texts(find(review, "ll_pricetotal")));
	}

	@Test
	public void cardMethod_formIsSentWithTheOrder() {
		MainActivity main = CartTest.cartWith("USB-C Cable");
		View review = shipping(guestReview(main), "Flat Rate");
		payment(review, "Credit Card");
		View card = CartTest.screen(FragmentCreditCard.class);
		type(card, "card_number", "4111111111111111");
		// An expiry without a slash is refused when the order is placed, with a message mentioning
		// the expiration.
		type(card, "expired", "1299");
		type(card, "cvv", "12");
		tap(find(card, "card_save"));
		review = review();
		terms(review);
		tap(find(review, "bt_placenow2"));
		waitUntil(() -> dialog().contains("expiration"));

		payment(review, "Credit Card");
		card = CartTest.screen(FragmentCreditCard.class);
		// Only the expiry is changed; the two-digit verification number stays and is refused next.
		type(card, "expired", "12/99");
		tap(find(card, "card_save"));
		review = review();
		terms(review);
		tap(find(review, "bt_placenow2"));
		waitUntil(() -> dialog().contains("verification number"));
		// After both refusals the item is still in the cart.
		assertEquals("1", CartTest.badge(main));

		payment(review, "Credit Card");
		card = CartTest.screen(FragmentCreditCard.class);
		// The card form comes back with the expiry typed before.
		assertEquals("12/99", ((TextView) find(card, "expired")).getText().toString());
		type(card, "cvv", "123");
		tap(find(card, "card_save"));
		review = review();
		terms(review);
		tap(find(review, "bt_placenow2"));
		home(main);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Thank you"));
	}

	@Test
	public void orderPlacedWithoutAMessage_goesHome() throws Exception {
		MainActivity main = CartTest.cartWith("USB-C Cable");
		View review = guestReview(main);
		// The place_order reply loses its message, yet the order still leads home.
		nextReply("checkout/place_order", reply -> {
			reply.remove("message");
			return reply;
		});
		placeOrder(review, "Check / Money order");
		home(main);
	}

	@Test
	public void orderConfigWithoutFee_showsAnError() throws Exception {
		MainActivity main = CartTest.cartWith("USB-C Cable");
		// The first entry of the order config loses its fee; the review screen reports this as a
		// connection failure.
		nextReply("checkout/get_order_config", reply -> {
			reply.optJSONArray("data").optJSONObject(0).remove("fee");
			return reply;
		});
		fill(choose(main, "method_guest", FragmentNewAddress.class), "Guest Buyer", "guest@example.com",
				"5 Elm Street");
		CartTest.screen(FragmentReviewOrder.class);
		waitUntil(() -> dialog().equals("A connection failure occurred"));
	}

	// ---------------------------------------------------------------- helpers

	/** Scrolls the address book's list row by row until it shows the text, and taps that row. */
	static void pick(View book, String text) {
		ListView list = find(book, "order_listAddress");
		// The book fills after it opens, so the rows are waited for first.
		waitUntil(() -> list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			// setSelection scrolls row i into view, since tapItem only looks at rows that are laid
			// out.
			list.setSelection(i);
			idle();
			if (CartTest.tapItem(list, text))
				return;
		}
		throw new AssertionError("no address " + text);
	}

	static void type(View root, String id, String text) {
		((EditText) find(root, id)).setText(text);
	}

	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns an empty string when no alert exists, so contains and equals can be polled
		// before one appears.
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage()).trim();
	}

	/** The cart's Checkout button, then the entry of the chooser it shows. */
	static View choose(MainActivity main, String entry, Class<?> next) {
		tap(find(CartTest.screen(FragmentCart.class), "checkout_top"));
		// The entry is looked up by id inside the chooser dialog, not in the activity.
		tap(ShadowDialog.getLatestDialog().findViewById(Rconfig.id(entry)));
		return CartTest.screen(next);
	}

	/** Fills the address form with an address in the United States and goes on. */
	static void fill(View form, String name, String email, String street) {
		// The country field is clickable once the form is ready, so typing waits for that.
		waitUntil(() -> find(form, "tv_country").hasOnClickListeners());
		type(form, "et_name", name);
		type(form, "et_email", email);
		type(form, "et_street", street);
		type(form, "et_city", "Austin");
		type(form, "et_zip", "73301");
		type(form, "et_phone", "512-555-0101");
		tap(find(form, "tv_country"));
		ListView countries = find(CartTest.screen(FragmentCountry.class), "lv_country");
		CartTest.tapItem(countries, "United States");
		// Choosing the country returns to the form as a new view, whose save button is the one
		// tapped.
		View shownAgain = CartTest.screen(FragmentNewAddress.class);
		tap(find(shownAgain, "bt_save"));
	}

	static View guestReview(MainActivity main) {
		fill(choose(main, "method_guest", FragmentNewAddress.class), "Guest Buyer", "guest@example.com",
				"5 Elm Street");
		return review();
	}

	/** The review screen once its order config is drawn. */
	static View review() {
		View review = CartTest.screen(FragmentReviewOrder.class);
		// The payment rows are drawn from the order config, so rows in lt_payment mean the config
		// has arrived.
		waitUntil(() -> ((ViewGroup) find(review, "lt_payment")).getChildCount() > 0);
		idle();
		return review;
	}

	static View shipping(View review, String title) {
		tap(find(review, "shipping_method_rl"));
		ListView list = find(CartTest.screen(FragmentShippingMethod.class), "list_shipping");
		CartTest.tapItem(list, title);
		return review();
	}

	static void payment(View review, String title) {
		ViewGroup rows = find(review, "lt_payment");
		for (int i = 0; i < rows.getChildCount(); i++)
			if (texts(rows.getChildAt(i)).startsWith(title))
				rows.getChildAt(i).performClick();
		idle();
	}

	static void terms(View review) {
		ViewGroup terms = find(review, "ll_confirm");
		for (int i = 0; i < terms.getChildCount(); i++)
			if (terms.getChildAt(i) instanceof CheckBox)
				((CheckBox) terms.getChildAt(i)).setChecked(true);
	}

	static void placeOrder(View review, String payment) {
		// Shipping comes first because it returns a fresh review view, which the later steps must
		// use.
		review = shipping(review, "Flat Rate");
		payment(review, payment);
		terms(review);
		tap(find(review, "bt_placenow1"));
	}

	/** Back on the home screen after the order, with no cart badge. */
	static void home(MainActivity main) {
		CartTest.screen(FragmentHome.class);
		// An empty badge shows the cart was emptied by the order.
		assertEquals("", CartTest.badge(main));
	}

	/** The server's next reply to the action (area/action) goes through the edit first. */
	@SuppressWarnings("unchecked")
	static void nextReply(String action, UnaryOperator<JSONObject> edit) throws Exception {
		// The server keeps its routes in a private map keyed by action, reached by reflection.
		Field field = ShopServer.class.getDeclaredField("routes");
		field.setAccessible(true);
		Map<String, Object> routes = (Map<String, Object>) field.get(server);
		Object own = routes.get(action);
		// Route is a nested type of ShopServer, loaded without initialisation to build the proxy.
		Class<?> route = Class.forName("shopserver.ShopServer$Route", false, ShopServer.class.getClassLoader());
		routes.put(action, Proxy.newProxyInstance(route.getClassLoader(), new Class<?>[] {route},
				(proxy, method, args) -> {
					// The original route is restored before it runs, so only one reply is edited
					// and later calls go straight to the original.
					routes.put(action, own);
					// setAccessible lets invoke reach the method even where Route or the route's
					// class is not public.
					method.setAccessible(true);
					return edit.apply((JSONObject) method.invoke(own, args));
				}));
	}
}
