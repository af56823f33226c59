/*
 * Robolectric tests that drive the customer screens with taps and typed text: sign in and out,
 * registration, password reset, profile, address book and order history. They cover the normal
 * path first, then validation and server refusals, then each form after the activity is recreated.
 * Each test starts the app, or a signed-in app, through the helpers at the end. Those helpers find
 * views by id name, fill fields, and wait for the expected fragment or dialog before the next
 * step. Dialog text is read from the latest AlertDialog as "title: message", so checks on server
 * replies include their FAIL or SUCCESS title.
 */
package com.obvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.fragment.FragmentHome;
import com.obvofen.fragment.checkout.FragmentReviewOrderBefore;
import com.obvofen.fragment.customer.FragmentAddressBook;
import com.obvofen.fragment.customer.FragmentCountry;
import com.obvofen.fragment.customer.FragmentForgotPassword;
import com.obvofen.fragment.customer.FragmentMyAccount;
import com.obvofen.fragment.customer.FragmentNewAddress;
import com.obvofen.fragment.customer.FragmentOrderHis;
import com.obvofen.fragment.customer.FragmentOrderHisDetail;
import com.obvofen.fragment.customer.FragmentProfile;
import com.obvofen.fragment.customer.FragmentRegister;
import com.obvofen.fragment.customer.FragmentSignIn;
import com.obvofen.helper.Utils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CustomerTest extends ShopTest {

	/**
	 * The account the server accepts; the sign-in, profile and rule tests check wrong or old
	 * passwords against these two values.
	 */
	static final String EMAIL = "jane.roe@example.com";
	static final String PASS = "secret123";

	// ---------------------------------------------------------------- jobs

	@Test
	public void signInGreetsAndShowsTheCartJoined() throws Exception {
		MainActivity main = startApp();
		// Puts two units in the cart as a guest before signing in; the badge check below expects
		// the same count after the sign-in.
		post("checkout/add_to_cart/", "{\"product_id\":\"13\",\"product_qty\":\"2\"}");
		signIn(main, EMAIL, PASS);
		// Sign-in completes asynchronously, so the test waits for the greeting in the header
		// before reading the badge.
		waitUntil(() -> texts(find(main, "l_signIn")).contains("Hello, Jane Roe"));
		TextView badge = find(main, "cartqty");
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
	}

	@Test
	public void savedCredentialsSignInAtStart() {
		// Writes the stored credentials before the app starts, so its start-up sign-in finds them.
		save(EMAIL, PASS);
		MainActivity main = startApp();
		waitUntil(() -> texts(find(main, "l_signIn")).contains("Hello, Jane Roe"));
		assertTrue(Utils.isSignInComplete());
	}

	@Test
	public void signOutFromMyAccount() {
		MainActivity main = signedIn();
		View account = myAccount(main);
		tap(find(account, "rl_logout"));
		// Waits for both the return to home and the cleared static flag; the idle after it lets
		// the header and badge redraw before they are read.
		waitUntil(() -> shown() instanceof FragmentHome && !Utils.isSignIn);
		idle();
		assertFalse(texts(find(main, "l_signIn")).contains("Hello"));
		assertEquals(View.GONE, find(main, "cartqty").getVisibility());
	}

	@Test
	public void registerThenSignInFilledIn() {
		MainActivity main = startApp();
		register(main, "Ann Lee", "ann@example.com", "annpass1", "annpass1");
		waitUntil(() -> shown() instanceof FragmentSignIn);
		assertEquals("SUCCESS: Thank you for registering with our store.", dialog());
		View signIn = screen(FragmentSignIn.class);
		// The registration form passes its email and password on to the sign-in screen, so one tap
		// on the sign-in button is enough.
		assertEquals("ann@example.com", text(signIn, "et_email"));
		assertEquals("annpass1", text(signIn, "et_pass"));
		tap(find(signIn, "bt_signIn"));
		waitUntil(() -> texts(find(main, "l_signIn")).contains("Hello, Ann Lee"));
	}

	@Test
	public void forgotPasswordBackToSignIn() {
		MainActivity main = startApp();
		tap(find(main, "l_signIn"));
		tap(find(screen(FragmentSignIn.class), "tv_forgotPass"));
		View form = screen(FragmentForgotPassword.class);
		type(form, "et_email", EMAIL);
		tap(find(form, "bt_send"));
		waitUntil(() -> shown() instanceof FragmentSignIn);
		assertTrue(dialog().startsWith("SUCCESS: An email with a link"));
		// The email typed on the reset form comes back already filled in on the sign-in form.
		assertEquals(EMAIL, text(screen(FragmentSignIn.class), "et_email"));
	}

	@Test
	public void myAccountMenu() {
		String menu = texts(myAccount(signedIn()));
		// Every menu row name must appear somewhere in the collected text of the My Account
		// screen.
		for (String row : new String[] {"My Account", "Profile", "Address Book", "Order History", "Sign Out"})
			assertTrue(row, menu.contains(row));
	}

	@Test
	public void profileShowsAndChangesThePassword() {
		MainActivity main = signedIn();
		View profile = profile(main);
		assertEquals("Jane Roe", text(profile, "et_fullname"));
		assertEquals(EMAIL, text(profile, "et_email"));
		type(profile, "et_current_pass", PASS);
		type(profile, "et_new_pass", "newpass1");
		type(profile, "et_confirm_pass", "newpass1");
		tap(find(profile, "bt_save"));
		waitUntil(() -> dialog().equals("SUCCESS: The account information was saved."));
		// The screens that send the stored credentials go on working.
		main.onBackPressed();
		// orders waits for at least one order row, so this step fails if requests made with the
		// stored credentials are refused after the change.
		orders(screen(FragmentMyAccount.class));
	}

	@Test
	public void addressBookAddsAnAddressWithCountryAndState() {
		MainActivity main = signedIn();
		View book = addressBook(main);
		// The two addresses the server starts with, in the order the list shows them.
		assertEquals(Arrays.asList("12 Rue de Rivoli", "1 Market Street"), streets(book));
		tap(find(book, "addAddress"));
		View form = screen(FragmentNewAddress.class);
		assertEquals(EMAIL, text(form, "et_email"));
		type(form, "et_name", "Jane Roe");
		type(form, "et_street", "5 King Street");
		type(form, "et_city", "Toronto");
		type(form, "et_zip", "M5H 1A1");
		type(form, "et_phone", "416-555-0100");
		// pick returns a new view for the form shown again after the picker, so later lookups must
		// use the returned view rather than the old one.
		form = pick(form, "tv_country", "Canada");
		form = pick(form, "tv_state", "Ontario");
		assertEquals("Ontario", text(form, "tv_state"));
		tap(find(form, "bt_save"));
		// Saving returns to the address book; the wait ends once the reloaded list holds three
		// addresses.
		waitUntil(() -> streets(screen(FragmentAddressBook.class)).size() == 3);
		assertEquals("The address was saved.", ShadowToast.getTextOfLatestToast());
		book = screen(FragmentAddressBook.class);
		// The new address is listed first, ahead of the two older ones.
		assertEquals("5 King Street", streets(book).get(0));
		// The address row shows city, state and zip on one line, with the country on the next.
		assertTrue(texts(book).contains("Toronto, Ontario, M5H 1A1\nCanada"));
	}

	@Test
	public void addressBookEditsAnAddress() {
		MainActivity main = signedIn();
		View form = editFirstAddress(addressBook(main));
		assertEquals("12 Rue de Rivoli", text(form, "et_street"));
		assertEquals("France", text(form, "tv_country"));
		type(form, "et_street", "14 Rue de Rivoli");
		tap(find(form, "bt_save"));
		waitUntil(() -> shown() instanceof FragmentAddressBook && shown() != null
				&& streets(screen(FragmentAddressBook.class)).contains("14 Rue de Rivoli"));
		// The edited address keeps its place at the top of the list.
		assertEquals(Arrays.asList("14 Rue de Rivoli", "1 Market Street"), streets(screen(FragmentAddressBook.class)));
	}

	@Test
	public void orderHistoryPagesThroughEveryOrder() {
		ListView list = orders(myAccount(signedIn()));
		// The first page holds five orders, newest first; scrolling to the end loads the other
		// three.
		assertEquals(Arrays.asList(8, 7, 6, 5, 4), orderIds(list));
		scrollToEnd(list);
		waitUntil(() -> list.getAdapter().getCount() == 8);
		assertEquals(Arrays.asList(8, 7, 6, 5, 4, 3, 2, 1), orderIds(list));
		// Past the last order nothing more comes.
		scrollToEnd(list);
		// Lets any request started by the second scroll finish before the count is checked.
		idle();
		assertEquals(8, list.getAdapter().getCount());
	}

	@Test
	public void orderDetail() {
		ListView list = orders(myAccount(signedIn()));
		// Clicks the first row, which holds the newest order.
		list.performItemClick(list.getChildAt(0), 0, 0);
		View detail = screen(FragmentOrderHisDetail.class);
		waitUntil(() -> texts(detail).contains("Order #100000008"));
		String shown = texts(detail);
		for (String part : new String[] {"Wool Sweater", "Baseball Cap", "Shipping Address", "Billing Address",
				"Grand Total: $96.37", "SAVE10"})
			assertTrue(part + " in " + shown, shown.contains(part));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "sw600dp")
	public void orderHistoryOnTabletShowsTheFirstOrderBeside() {
		// The sw600dp qualifier selects the tablet layout, where the detail of the first order
		// shares the root view with the list.
		ListView list = orders(myAccount(signedIn()));
		View history = list.getRootView();
		waitUntil(() -> texts(history).contains("Order #100000008"));
		assertTrue(texts(history).contains("Wool Sweater, Baseball Cap"));
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void wrongPasswordShowsTheServerMessage() {
		MainActivity main = startApp();
		signIn(main, EMAIL, "wrong");
		// The server's message appears with its FAIL title, and the app stays on the sign-in
		// screen.
		waitUntil(() -> dialog().equals("FAIL: Invalid login or password."));
		assertFalse(Utils.isSignIn);
		assertTrue(shown() instanceof FragmentSignIn);
	}

	@Test
	public void savedCredentialsThatNoLongerMatchSignOutAtStart() {
		// Stores a password the server no longer accepts, so the start-up sign-in fails and the
		// header keeps its signed-out text.
		save(EMAIL, "oldpass");
		MainActivity main = startApp();
		waitUntil(() -> !Utils.isSignIn);
		idle();
		assertFalse(texts(find(main, "l_signIn")).contains("Hello"));
	}

	@Test
	public void registerChecksFieldsAndPasswords() {
		MainActivity main = startApp();
		View form = register(main, "", "ann@example.com", "annpass1", "annpass1");
		// An empty name is caught before any request, so the dialog is checked at once without a
		// wait.
		assertEquals("Please select all (*) fields", dialog());
		// The store view asks for a prefix and no suffix.
		assertEquals(View.VISIBLE, find(form, "et_prefix_show").getVisibility());
		assertEquals(View.GONE, find(form, "et_suffix_show").getVisibility());
		type(form, "et_fullname", "Ann Lee");
		// The email format is also checked on the device, with no request.
		type(form, "et_email", "ann.example.com");
		tap(find(form, "bt_register"));
		assertEquals("Invalid email address 'ann.example.com'.", dialog());
		type(form, "et_email", "ann@example.com");
		type(form, "et_confirm_pass", "annpass2");
		tap(find(form, "bt_register"));
		// The password and its confirmation must match before anything is sent.
		assertEquals("Password and Confirm password don't match.", dialog());
		// The server refuses an email that has an account.
		type(form, "et_email", EMAIL);
		type(form, "et_confirm_pass", "annpass1");
		tap(find(form, "bt_register"));
		// Only this step reaches the server, so it needs a wait before the refusal dialog shows.
		waitUntil(() -> dialog().equals("FAIL: There is already an account with this email address."));
		assertTrue(shown() instanceof FragmentRegister);
	}

	@Test
	public void profileChecksFieldsAndPasswords() {
		View profile = profile(signedIn());
		type(profile, "et_current_pass", PASS);
		tap(find(profile, "bt_save"));
		// The profile checks run in this order: empty new password, mismatched confirmation, then
		// the server's check of the current password.
		assertEquals("New password field cannot be empty.", dialog());
		type(profile, "et_new_pass", "newpass1");
		tap(find(profile, "bt_save"));
		assertEquals("New password and Confirm password don't match.", dialog());
		type(profile, "et_current_pass", "wrong");
		type(profile, "et_confirm_pass", "newpass1");
		tap(find(profile, "bt_save"));
		waitUntil(() -> dialog().equals("FAIL: The old password is incorrect."));
		// An empty full name is caught on the device, after the server has already refused the old
		// password.
		type(profile, "et_fullname", "");
		tap(find(profile, "bt_save"));
		assertEquals("Please select all (*) fields", dialog());
	}

	@Test
	public void addressFormAsksForRequiredFields() {
		View form = editFirstAddress(addressBook(signedIn()));
		// Clearing a required field blocks the save, and the form stays shown.
		type(form, "et_city", "");
		tap(find(form, "bt_save"));
		assertEquals("Please select all (*) fields", dialog());
		assertTrue(shown() instanceof FragmentNewAddress);
	}

	@Test
	public void addressBookIsTheSameAfterBackFromTheForm() {
		MainActivity main = signedIn();
		// Back from the edit form, unsaved.
		type(editFirstAddress(addressBook(main)), "et_street", "14 Rue de Rivoli");
		main.onBackPressed();
		waitUntil(() -> shown() instanceof FragmentAddressBook);
		// The unsaved edit leaves the list as it was.
		assertEquals(Arrays.asList("12 Rue de Rivoli", "1 Market Street"), streets(screen(FragmentAddressBook.class)));
	}

	@Test
	public void addressBookShowsTheServerRefusal() {
		MainActivity main = signedIn();
		// The shop forgets its sessions, so this one is no longer signed in.
		server.reset();
		tap(find(myAccount(main), "rl_addressBook"));
		// The expected text has no title and ends with a newline.
		waitUntil(() -> dialog().equals("Please sign in first.\n"));
	}

	@Test
	public void theSavedPasswordIsLeftOutOfBackups() {
		// The FLAG_ALLOW_BACKUP bit must be clear in the application info built from the manifest.
		assertEquals(0, RuntimeEnvironment.getApplication().getApplicationInfo().flags
				& ApplicationInfo.FLAG_ALLOW_BACKUP);
	}

	@Test
	public void signInAfterTheScreenIsRecreated() {
		MainActivity main = startApp();
		tap(find(main, "l_signIn"));
		screen(FragmentSignIn.class);
		// Views of the old activity belong to the destroyed screen, so the form is looked up again
		// and the greeting is read on the new activity.
		MainActivity again = recreate(main);
		View form = screen(FragmentSignIn.class);
		type(form, "et_email", EMAIL);
		type(form, "et_pass", PASS);
		tap(find(form, "bt_signIn"));
		waitUntil(() -> texts(find(again, "l_signIn")).contains("Hello, Jane Roe"));
	}

	@Test
	public void registerAfterTheScreenIsRecreated() {
		MainActivity main = startApp();
		tap(find(main, "l_signIn"));
		tap(find(screen(FragmentSignIn.class), "bt_createAccount"));
		screen(FragmentRegister.class);
		recreate(main);
		View form = screen(FragmentRegister.class);
		type(form, "et_fullname", "Ann Lee");
		type(form, "et_email", "ann@example.com");
		type(form, "et_pass", "annpass1");
		type(form, "et_confirm_pass", "annpass1");
		tap(find(form, "bt_register"));
		waitUntil(() -> shown() instanceof FragmentSignIn);
		assertEquals("SUCCESS: Thank you for registering with our store.", dialog());
	}

	@Test
	public void profileAfterTheScreenIsRecreated() {
		profile(signedIn());
		// profile(signedIn()) does not keep the activity, so the static instance is recreated.
		recreate(MainActivity.instance);
		View profile = screen(FragmentProfile.class);
		// Saving again must work with the state the recreated profile fragment restored.
		type(profile, "et_fullname", "Jane Roe");
		tap(find(profile, "bt_save"));
		waitUntil(() -> dialog().equals("SUCCESS: The account information was saved."));
	}

	@Test
	public void orderHistoryAfterTheScreenIsRecreated() {
		orders(myAccount(signedIn()));
		recreate(MainActivity.instance);
		// The list is looked up on the recreated fragment, whose adapter fills again from a new
		// request.
		ListView list = find(screen(FragmentOrderHis.class), "list_order");
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList(8, 7, 6, 5, 4), orderIds(list));
	}

	@Test
	public void orderDetailAfterTheScreenIsRecreated() {
		ListView list = orders(myAccount(signedIn()));
		list.performItemClick(list.getChildAt(0), 0, 0);
		screen(FragmentOrderHisDetail.class);
		recreate(MainActivity.instance);
		View detail = screen(FragmentOrderHisDetail.class);
		waitUntil(() -> texts(detail).contains("Order #100000008"));
	}

	@Test
	public void forgotPasswordAfterTheScreenIsRecreated() {
		MainActivity main = startApp();
		tap(find(main, "l_signIn"));
		tap(find(screen(FragmentSignIn.class), "tv_forgotPass"));
		screen(FragmentForgotPassword.class);
		recreate(main);
		View form = screen(FragmentForgotPassword.class);
		type(form, "et_email", EMAIL);
		tap(find(form, "bt_send"));
		waitUntil(() -> shown() instanceof FragmentSignIn);
		assertTrue(dialog().startsWith("SUCCESS: An email with a link"));
	}

	@Test
	public void signInAtCheckoutAfterTheScreenIsRecreated() {
		MainActivity main = CartTest.cartWith("USB-C Cable");
		// Choosing to sign in as an existing customer at checkout opens the sign-in screen.
		CheckoutTest.choose(main, "method_excustomer", FragmentSignIn.class);
		recreate(main);
		View form = screen(FragmentSignIn.class);
		type(form, "et_email", EMAIL);
		type(form, "et_pass", PASS);
		tap(find(form, "bt_signIn"));
		// After this sign-in the app goes on to the order review step, and the screen lookup is
		// the check.
		screen(FragmentReviewOrderBefore.class);
	}

	// ---------------------------------------------------------------- helpers

	static void type(View root, String id, String text) {
		EditText field = find(root, id);
		field.setText(text);
	}

	static String text(View root, String id) {
		return ((TextView) find(root, id)).getText().toString();
	}

	/**
	 * Returns an empty string when no AlertDialog has been shown. The title and a colon come first
	 * only when the title is non-empty, so title "SUCCESS" and message "The account information
	 * was saved." give "SUCCESS: The account information was saved.", while a local check with no
	 * title gives only its message.
	 */
	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null)
			return "";
		CharSequence title = shadowOf(d).getTitle();
		return (title == null || title.length() == 0 ? "" : title + ": ") + shadowOf(d).getMessage();
	}

	static void save(String email, String pass) {
		// commit writes synchronously, so the values are stored before startApp runs.
		RuntimeEnvironment.getApplication().getSharedPreferences("obvofen", Context.MODE_PRIVATE).edit()
				.putBoolean("signKey", true).putString("emailKey", email).putString("passKey", pass).commit();
	}

	/**
	 * Only fills and submits the form without waiting; each caller waits for the outcome it
	 * expects.
	 */
	static void signIn(MainActivity main, String email, String pass) {
		tap(find(main, "l_signIn"));
		View form = screen(FragmentSignIn.class);
		type(form, "et_email", email);
		type(form, "et_pass", pass);
		tap(find(form, "bt_signIn"));
	}

	/**
	 * Waits until the app is back on home with the sign-in flag set, so callers get an activity
	 * that is already signed in.
	 */
	MainActivity signedIn() {
		MainActivity main = startApp();
		signIn(main, EMAIL, PASS);
		waitUntil(() -> shown() instanceof FragmentHome && Utils.isSignIn);
		return main;
	}

	static View register(MainActivity main, String name, String email, String pass, String confirm) {
		tap(find(main, "l_signIn"));
		tap(find(screen(FragmentSignIn.class), "bt_createAccount"));
		View form = screen(FragmentRegister.class);
		type(form, "et_fullname", name);
		type(form, "et_email", email);
		type(form, "et_pass", pass);
		type(form, "et_confirm_pass", confirm);
		tap(find(form, "bt_register"));
		return form;
	}

	/**
	 * When signed in, the header link opens My Account instead of the sign-in form.
	 */
	static View myAccount(MainActivity main) {
		tap(find(main, "l_signIn"));
		return screen(FragmentMyAccount.class);
	}

	static View profile(MainActivity main) {
		tap(find(myAccount(main), "rl_profile"));
		View profile = screen(FragmentProfile.class);
		// A non-empty email field shows that the profile reply has filled the form.
		waitUntil(() -> text(profile, "et_email").length() > 0);
		return profile;
	}

	static View addressBook(MainActivity main) {
		tap(find(myAccount(main), "rl_addressBook"));
		View book = screen(FragmentAddressBook.class);
		// Waits for at least one address, so an empty address book would not pass this wait.
		waitUntil(() -> streets(book).size() > 0);
		return book;
	}

	static View editFirstAddress(View book) {
		ListView list = find(book, "lv_listAddress");
		list.performItemClick(list.getChildAt(0), 0, 0);
		View form = screen(FragmentNewAddress.class);
		// A click listener on the country field is taken as the sign that the form has finished
		// setting up.
		waitUntil(() -> find(form, "tv_country").hasOnClickListeners());
		return form;
	}

	/** Taps the picker and the item in the list it opens; returns the form shown again. */
	static View pick(View form, String picker, String item) {
		tap(find(form, picker));
		ListView list = find(screen(FragmentCountry.class), "lv_country");
		// Only the rows laid out now are scanned, so the item must be visible without scrolling,
		// and the child index matches the adapter position only while the list sits at its top.
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i)).getText().toString().equals(item))
				list.performItemClick(list.getChildAt(i), i, 0);
		View shownAgain = screen(FragmentNewAddress.class);
		// Waits until the picker field on the form shows the chosen item.
		waitUntil(() -> text(shownAgain, picker).equals(item));
		return shownAgain;
	}

	static java.util.List<String> streets(View book) {
		ListView list = find(book, "lv_listAddress");
		java.util.List<String> out = new java.util.ArrayList<>();
		// The adapter check in the loop condition gives an empty list until the adapter is set, so
		// waits can call this before the data arrives.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			out.add(((com.obvofen.model.customer.MyAddress) list.getAdapter().getItem(i)).getStreet());
		return out;
	}

	static ListView orders(View account) {
		tap(find(account, "rl_orderHistory"));
		ListView list = find(screen(FragmentOrderHis.class), "list_order");
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** Recreates the activity as the system does on a rotation; returns the new one. */
	static MainActivity recreate(MainActivity main) {
		main.recreate();
		// Lets the new activity run through creation and restore its fragments; references to the
		// old activity and its views are stale after this.
		idle();
		return MainActivity.instance;
	}

	static java.util.List<Integer> orderIds(ListView list) {
		java.util.List<Integer> out = new java.util.ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			// Rows with no item are skipped, so only real orders are counted.
			if (row != null)
				out.add(((com.obvofen.model.customer.OrderHistory) row).getOrder_id());
		}
		return out;
	}

	/** Swipes the list up until its last row shows, and lets it settle. */
	static void scrollToEnd(ListView list) {
		// The condition reads (n < 10 && not at the end) || n == 0, so one swipe always happens,
		// even when every row already fits, and at most ten happen. That first swipe is what
		// reaches the end of a short list.
		for (int n = 0; n < 10 && list.getLastVisiblePosition() < list.getCount() - 1 || n == 0; n++) {
			long t = SystemClock.uptimeMillis();
			// The swipe starts 5 px above the bottom and moves up in ten steps of (height - 10) /
			// 10; with a height of 800 that is 795 down to 5, where ACTION_UP lands.
			float x = list.getWidth() / 2f, y = list.getHeight() - 5;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 10; i++)
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x,
						y - i * (list.getHeight() - 10) / 10f, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 5, 0));
			// Lets the fling settle and any load started at the end of the list run.
			idle();
		}
	}
}
