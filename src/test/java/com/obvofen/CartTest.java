/*
 * Drives the app as a user would: start it, open products from the home screen, add them to the
 * cart and open the cart from the action bar. The helpers used here to find views by id name, tap,
 * wait for a condition and read all the text under a view come from ShopTest. The tests check cart
 * lines, totals and the badge count through quantity updates, removal and clearing. They also
 * cover a refused token, a recreated activity, an altered server reply, and whether a typed
 * ResponseCart parse keeps Utils' cart list in step.
 */
package com.obvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.fragment.checkout.FragmentCart;
import com.obvofen.fragment.checkout.FragmentDetailOrder;
import com.obvofen.helper.Utils;
import com.obvofen.network.response.checkout.ResponseCart;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The cart as a user reaches it: products added from the home screen, the cart button. */
public class CartTest extends ShopTest {

	/** Taps the row of an adapter view under root that shows the text; false when none does. */
	static boolean tapItem(View root, String text) {
		// Only the visible children of an AdapterView are searched. performItemClick takes the
		// adapter position, so the child index is offset by the first visible position: child 2
		// with first visible 5 clicks item 7.
		if (root instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) root;
			for (int i = 0; i < list.getChildCount(); i++) {
				if (texts(list.getChildAt(i)).contains(text)) {
					list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
					idle();
					return true;
				}
			}
		}
		// Otherwise, and also when an AdapterView had no matching row, the search descends into
		// every child depth first and stops at the first tap.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				if (tapItem(((ViewGroup) root).getChildAt(i), text))
					return true;
		}
		return false;
	}

	/** Opens a spot product of the home screen, adds it to the cart and comes back home. */
	static void addFromHome(MainActivity main, String name) {
		ViewGroup spots = find(main, "tt_spotproduct");
		// The spot list fills asynchronously, so the tap is retried inside the wait until a row
		// with that name exists.
		waitUntil(() -> spots.getChildCount() > 0 && tapItem(spots, name));
		View container = find(main, "container");
		waitUntil(() -> texts(container).contains("Add to Cart"));
		TextView badge = find(main, "cartqty");
		// The badge text is recorded before adding (empty when hidden), so the wait below ends
		// only once the count has changed, which shows the add reached the cart.
		String before = badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
		tap(find(main, "bt_addCart"));
		waitUntil(() -> badge.getVisibility() == View.VISIBLE && !badge.getText().toString().equals(before));
		// Going back returns to the home screen, so the next product can be opened from there.
		main.onBackPressed();
		idle();
	}

	/** Adds the products from the home screen, then opens the cart with the action bar's button. */
	static MainActivity cartWith(String... names) {
		MainActivity main = new CartTest().startApp();
		for (String name : names)
			addFromHome(main, name);
		tap(find(main, "btn_cartnavigation"));
		// Only the first product's name is awaited, not every name.
		waitUntil(() -> texts(screen(FragmentCart.class)).contains(names[0]));
		idle();
		return main;
	}

	/** The cart row that shows the product's name. */
	static View row(MainActivity main, String name) {
		ListView list = find(main, "cart_item_list");
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(name))
				return list.getChildAt(i);
		// Only rows that are currently laid out are searched, so a product without a visible row
		// fails the test here.
		throw new AssertionError("no cart row " + name);
	}

	static void setQty(MainActivity main, String name, String qty) {
		((EditText) find(row(main, name), "item_cart_qty")).setText(qty);
	}

	/**
	 * An empty string means the badge is hidden, which these tests read as an empty cart.
	 */
	static String badge(MainActivity main) {
		TextView badge = find(main, "cartqty");
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	@Test
	public void cartShowsLinesAndTotals_updateChangesQuantity_lineOpensDetail() {
		MainActivity main = cartWith("USB-C Cable", "Coffee Mug");
		View container = find(main, "container");
		String cart = texts(container);
		assertTrue(cart, cart.contains("USB-C Cable\n$12.00\nIn Stock") && cart.contains("Coffee Mug\n$11.50"));
		// 12.00 + 11.50 = 23.50; the tax of 1.88 is 8% of that, and the grand total of 25.38 is
		// their sum.
		assertTrue(cart, cart.contains("Subtotal: \n$23.50\nTax: \n$1.88\nGrand Total: \n$25.38"));
		assertEquals("2", badge(main));

		setQty(main, "Coffee Mug", "3");
		tap(find(main, "update_cart"));
		// Three mugs plus one cable gives a badge of 4; the subtotal becomes 12.00 + 3 × 11.50 =
		// 46.50, the tax 3.72 (8%) and the total 50.22.
		waitUntil(() -> badge(main).equals("4"));
		cart = texts(container);
		assertTrue(cart, cart.contains("Subtotal: \n$46.50\nTax: \n$3.72\nGrand Total: \n$50.22"));
		assertEquals("3", ((EditText) find(row(main, "Coffee Mug"), "item_cart_qty")).getText().toString());

		// A quantity over the stock stays in the cart, shown out of stock.
		setQty(main, "USB-C Cable", "25");
		tap(find(main, "update_cart"));
		// 25 cables plus 3 mugs makes 28.
		waitUntil(() -> badge(main).equals("28"));
		assertTrue(texts(row(main, "USB-C Cable")).contains("Out Stock"));

		// Tapping a row opens the line detail, which must show the quantity just saved.
		row(main, "Coffee Mug").performClick();
		waitUntil(() -> texts(container).contains("Qty: 3"));
		assertTrue(texts(container).contains("Coffee Mug\n$11.50\nQty: 3\nIn Stock"));
	}

	@Test
	public void zeroQuantityRemovesLine_clearEmptiesCart() {
		MainActivity main = cartWith("USB-C Cable", "Coffee Mug");
		View container = find(main, "container");
		setQty(main, "USB-C Cable", "0");
		tap(find(main, "update_cart"));
		// Quantity 0 drops the cable and leaves one mug: 11.50 plus 8% tax of 0.92 gives 12.42.
		waitUntil(() -> badge(main).equals("1"));
		String cart = texts(container);
		assertFalse(cart, cart.contains("USB-C Cable"));
		assertTrue(cart, cart.contains("Coffee Mug") && cart.contains("Grand Total: \n$12.42"));

		tap(find(main, "clear_cart"));
		// Once cleared, the badge is hidden, and the Checkout and Clear controls disappear along
		// with the lines.
		waitUntil(() -> badge(main).equals(""));
		cart = texts(container);
		assertTrue(cart, cart.contains("Your shopping cart is empty"));
		assertFalse(cart, cart.contains("Coffee Mug") || cart.contains("Checkout") || cart.contains("Clear"));
	}

	@Test
	public void refusedCartShowsItsMessageOnce() {
		MainActivity main = startApp();
		// Changing the token after start makes the server refuse the cart request, and exactly one
		// alert must be showing.
		Config.setSecretKey("not the shop's token");
		tap(find(main, "btn_cartnavigation"));
		waitUntil(() -> !ShadowDialog.getShownDialogs().isEmpty());
		idle();
		assertEquals(1, alertsShowing());
	}

	@Test
	public void lineDetailIsShownAgainWhenTheActivityIsRecreated() {
		MainActivity main = cartWith("Coffee Mug");
		row(main, "Coffee Mug").performClick();
		waitUntil(() -> texts(screen(FragmentDetailOrder.class)).contains("Qty: 1"));
		// recreate rebuilds the activity, and the detail fragment must come back showing the same
		// line.
		main.recreate();
		idle();
		assertTrue(texts(screen(FragmentDetailOrder.class)).contains("Coffee Mug\n$11.50\nQty: 1\nIn Stock"));
	}

	@Test
	public void unreadableCartReplyShowsAnError_cartOpensAgain() throws Exception {
		MainActivity main = startApp();
		addFromHome(main, "USB-C Cable");
		// Removing options from the first line of the next get_cart reply makes that reply
		// unreadable, so the connection-failure dialog must appear; the second tap gets an
		// unaltered reply, so the cart must open normally.
		CheckoutTest.nextReply("customer/get_cart", reply -> {
			reply.optJSONArray("data").optJSONObject(0).remove("options");
			return reply;
		});
		tap(find(main, "btn_cartnavigation"));
		waitUntil(() -> CheckoutTest.dialog().equals("A connection failure occurred"));
		tap(find(main, "btn_cartnavigation"));
		waitUntil(() -> texts(screen(FragmentCart.class)).contains("USB-C Cable"));
	}

	@Test
	public void typedCartReplyOfAnEmptiedCartEmptiesTheList() throws Exception {
		MainActivity main = cartWith("USB-C Cable");
		// The full reply is captured before clearing, so the same ResponseCart can be fed first a
		// one-line cart and then the empty one.
		String full = CheckoutTest.post("customer/get_cart/", "{}");
		tap(find(main, "clear_cart"));
		waitUntil(() -> badge(main).equals(""));
		ResponseCart cart = new ResponseCart();
		assertTrue(cart.parse(full));
		// Parsing also updates Utils' shared cart list, so after the empty reply it must drop to
		// zero rather than keep the old line.
		assertEquals(1, Utils.getListCart().size());
		assertTrue(cart.parse(CheckoutTest.post("customer/get_cart/", "{}")));
		assertEquals(0, cart.getCarts().size());
		assertEquals(0, Utils.getListCart().size());
	}
}
