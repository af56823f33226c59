/*
 * Robolectric tests reach the product detail screen from the home spot list or from search. They
 * check the price display, the image zoom pager, the info tabs, review paging, options, add to
 * cart and recreated screens. The helpers find controls by what they show rather than by id:
 * tapItem sends touch events to an adapter row, and textView and below locate option controls by
 * their titles. cart() asks the server directly for the session's cart lines, so tests check what
 * was sent as well as what the screen shows. The main field is set by openFromHome or by the test,
 * and waitForDetail reads it.
 */
package com.obvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.fragment.FragmentProductDetail;
import com.obvofen.fragment.productdetail.FragmentShowImageProduct;
import com.obvofen.helper.FragmentAdapterI;
import com.obvofen.helper.HelperData;
import com.obvofen.http.request.ConnectServer;
import com.obvofen.model.catalog.product.Option;
import com.viewpagerindicator.LinePageIndicator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The product detail screen, reached as a user reaches it: images, options, info tabs, reviews,
 * related products and add to cart.
 */
public class ProductDetailTest extends ShopTest {

	/**
	 * Set before waitForDetail is called, which looks up the title on it.
	 */
	MainActivity main;

	@Test
	public void homeProductShowsItsDetailAndRelatedProducts() {
		View detail = openFromHome("Custom Tailored Shirt");
		String shown = texts(detail);
		assertTrue(shown, shown.contains("Northwind Tailors\n"));
		assertTrue(shown, shown.contains("(8)\n"));
		// The rating bar must show 3.6 stars, within 0.01.
		assertEquals(3.6f, ((RatingBar) find(detail, "rt_star")).getRating(), 0.01f);
		TextView regular = find(detail, "tv_regular_price");
		assertEquals("$59.00", regular.getText().toString());
		// The regular price is struck through because a lower special price is shown beside it.
		assertTrue((regular.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("$49.00", ((TextView) find(detail, "tv_price")).getText().toString());
		assertTrue(shown, shown.contains("A shirt made to your measures.\n"));

		// A related product shows its own price, neither struck out nor beside a "-1".
		View related = find(detail, "product_relative");
		String relatedShown = texts(related);
		assertTrue(relatedShown, relatedShown.startsWith("Oxford Shirt\n$35.00\nPolo Shirt\n"));
		assertFalse(relatedShown, relatedShown.contains("-1"));
		TextView relatedPrice = find(related, "product_item_price");
		assertEquals(0, relatedPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

		// The Oxford Shirt detail in turn lists the first shirt among its related products.
		tapItem(related, "Oxford Shirt");
		View oxford = waitForDetail("Oxford Shirt");
		assertTrue(texts(oxford).contains("Custom Tailored Shirt\n"));
	}

	@Test
	public void detailedPriceShowsTaxesAndTierPrice() {
		View detail = openFromHome("Smartphone X");
		String prices = texts(find(detail, "l_priceDetail"));
		// The price block lists regular and special price, the price without and with tax, then
		// the tier price line.
		assertTrue(prices, prices.startsWith("$449.00\n$399.00\nExcl. Tax: $399.00\nIncl. Tax: $430.92\n"
				+ "Buy 2 for $379.00 each and save 5%\n"));
	}

	@Test
	public void imageTapOpensTheZoomPager() {
		View detail = openFromHome("Custom Tailored Shirt");
		ViewPager pager = find(detail, "pager");
		assertEquals(3, pager.getAdapter().getCount());
		// Tapping an image in the detail pager replaces the container fragment with the zoom
		// screen, which has the same three images.
		tap(find(pager, "iv_sPham"));
		Fragment shown = main.getSupportFragmentManager().findFragmentById(Rconfig.id("container"));
		assertTrue(shown instanceof FragmentShowImageProduct);
		View zoom = shown.getView();
		ViewPager zoomPager = find(zoom, "pager");
		assertEquals(3, zoomPager.getAdapter().getCount());
		LinePageIndicator indicator = find(zoom, "indicator_line");
		assertEquals(View.VISIBLE, indicator.getVisibility());
		ImageView image = find(zoomPager, "iv_sPham");
		waitUntil(() -> image.getDrawable() != null);
		// Once the image has loaded, its MATRIX scale type shows it can be zoomed.
		assertTrue(image.getScaleType() == ImageView.ScaleType.MATRIX);
	}

	@Test
	public void priceBlockOpensTheInfoTabs() {
		View detail = openFromHome("Custom Tailored Shirt");
		tap(find(detail, "l_priceDetail"));
		// The info tab pager is found as the parent of its title strip.
		ViewPager pager = (ViewPager) find(main, "pager_title_strip").getParent();
		assertEquals(3, pager.getAdapter().getCount());
		String basic = texts(pager);
		assertTrue(basic, basic.contains("Basic Info\nDescription\n"));
		assertTrue(basic, basic.contains("Custom Tailored Shirt\n$59.00\n$49.00\nShips in\n5 days\nIn Stock.\n"));
		// The description is given to a WebView as HTML, so its loaded data is checked instead of
		// its text.
		assertTrue(loaded(find(pager, "tv_descrip")).contains("<p>A shirt made to your measures.</p>"));

		tap(textView(pager, "Description"));
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Tech Specs", pager.getAdapter().getPageTitle(2));
		String pages = texts(pager);
		// The loaded HTML of each WebView page is appended, so the checks cover those pages as
		// well as the text views.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof WebView) {
				pages += loaded((WebView) pager.getChildAt(i));
			}
		}
		assertTrue(pages, pages.contains("Material\n100% cotton\nCare\n"));
		assertTrue(pages, pages.contains("<p>Choose size, colour, extras"));
	}

	@Test
	public void ratingOpensReviewsAndMoreLoadAtTheEnd() {
		View detail = openFromHome("Custom Tailored Shirt");
		tap(find(detail, "l_rating"));
		ListView list = find(main, "list_review");
		waitUntil(() -> list.getAdapter() != null);
		// The first list row is the header with the star counts, so review counts subtract one.
		String header = texts(list.getChildAt(0));
		assertTrue(header, header.startsWith("Customer Reviews\n(8)\n5 Star\n3\n4 Star\n2\n3 Star\n1\n"));
		assertEquals(5, list.getAdapter().getCount() - 1);
		assertTrue(texts(list).contains("Perfect fit\n"));

		// The next page comes when the user scrolls to the end, and the last one brings nothing.
		for (int i = 0; i < 3; i++) {
			// Each drag moves 2000 px upward, which scrolls the list toward its end and loads the
			// next page.
			drag(list, -2000);
		}
		// Three reviews come in on the later page, eight in all; one more drag adds none.
		assertEquals(8, list.getAdapter().getCount() - 1);
		drag(list, -2000);
		assertEquals(8, list.getAdapter().getCount() - 1);
		assertTrue(texts(list).contains("Not for me\n"));
	}

	@Test
	public void addToCartSendsTheDefaultOptionsAndCountsTheBadge() throws Exception {
		View detail = openFromHome("Custom Tailored Shirt");
		tap(find(detail, "bt_addCart"));
		waitUntil(() -> "Added to Cart".equals(ShadowToast.getTextOfLatestToast()));
		TextView badge = find(MainActivity.mActionBarView, "cartqty");
		assertEquals("1", badge.getText().toString());
		// With nothing chosen, the default size and colour are sent with the cart line.
		assertEquals("Size: M, Colour: White", options(cart().getJSONObject(0)));

		tap(find(detail, "bt_addCart"));
		waitUntil(() -> "2".equals(badge.getText().toString()));
	}

	@Test
	public void optionsOfEachKindGoToTheCart() throws Exception {
		View detail = openFromHome("Custom Tailored Shirt");
		tap(textView(detail, "L"));
		tap(textView(detail, "Blue"));
		tap(textView(detail, "Spare buttons + $1.00"));
		tap(textView(detail, "Pen pocket + $1.50"));
		((EditText) below(detail, "Monogram + $5.00")).setText("JD");
		tap(below(detail, "Delivery date"));
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2025, 4, 20);
		press(ShadowDialog.getLatestDialog());
		tap(below(detail, "Delivery time"));
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 5);
		press(ShadowDialog.getLatestDialog());
		// The appointment option opens a date dialog and then a time dialog, and the field shows
		// both joined.
		tap(below(detail, "Fitting appointment + $10.00"));
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2025, 5, 1);
		press(ShadowDialog.getLatestDialog());
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(16, 30);
		press(ShadowDialog.getLatestDialog());
		assertEquals("2025-06-01 16:30", ((TextView) below(detail, "Fitting appointment + $10.00")).getText().toString());

		tap(find(detail, "bt_addCart"));
		waitUntil(() -> "Added to Cart".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Size: L, Colour: Blue, Extras: Spare buttons, Pockets: Pen pocket, Monogram: JD, "
				+ "Delivery date: 2025-05-20, Delivery time: 09:05, Fitting appointment: 2025-06-01 16:30",
				options(cart().getJSONObject(0)));
	}

	@Test
	public void chosenOptionPricesAddUpInTheShownPrice() throws Exception {
		View detail = openFromHome("Custom Tailored Shirt");
		TextView regular = find(detail, "tv_regular_price");
		TextView special = find(detail, "tv_price");
		tap(textView(detail, "XL + $2.00"));
		tap(textView(detail, "Pink + $1.50"));
		tap(textView(detail, "Gift wrap + $4.00"));
		((EditText) below(detail, "Monogram + $5.00")).setText("JD");
		// The chosen extras are XL + 2.00, Pink + 1.50, Gift wrap + 4.00 and Monogram + 5.00,
		// which add 12.50: 59.00 becomes 71.50 and 49.00 becomes 61.50.
		assertEquals("$71.50", regular.getText().toString());
		assertEquals("$61.50", special.getText().toString());
		tap(textView(detail, "Gift wrap + $4.00"));
		((EditText) below(detail, "Monogram + $5.00")).setText("");
		// Removing gift wrap and the monogram leaves 49.00 + 2.00 + 1.50 = 52.50.
		assertEquals("$52.50", special.getText().toString());

		tap(find(detail, "bt_addCart"));
		waitUntil(() -> "Added to Cart".equals(ShadowToast.getTextOfLatestToast()));
		// The cart line carries the special price with the options included, without the currency
		// sign.
		assertEquals("52.50", cart().getJSONObject(0).getString("product_price"));
	}

	@Test
	public void requiredOptionMustBeChosenFirst() throws Exception {
		View detail = openFromHome("Oxford Shirt");
		tap(find(detail, "bt_addCart"));
		// The alert shows at once after the tap, with no wait, and nothing reaches the cart until
		// a size is chosen.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("REQUIRED", shadowOf(alert).getTitle().toString());
		assertEquals("Required options are not selected.", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, cart().length());

		tap(textView(detail, "M"));
		tap(find(detail, "bt_addCart"));
		waitUntil(() -> "Added to Cart".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Size: M", options(cart().getJSONObject(0)));
	}

	@Test
	public void groupedProductTakesQuantitiesAndTheServerRefusesNone() throws Exception {
		main = startApp();
		// Submits a search through the search view in the top menu, then waits for the result list
		// to appear and fill.
		main.menuTop.mSearchView.setQuery("Bundle", true);
		waitUntil(() -> main.findViewById(Rconfig.id("lv_list_search")) != null);
		ListView list = find(main, "lv_list_search");
		waitUntil(() -> list.getChildCount() > 0);
		tapItem(list, "Weekend Bundle");
		View detail = waitForDetail("Weekend Bundle");

		tap(find(detail, "bt_addCart"));
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// With every quantity empty, the refusal arrives as a dialog and the cart stays empty.
		assertEquals("Please specify the quantity of product(s).\n",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, cart().length());

		((EditText) below(detail, "Denim Jeans $59.90")).setText("2");
		((EditText) below(detail, "Cotton Socks $9.99")).setText("3");
		// 2 × 59.90 + 3 × 9.99 = 119.80 + 29.97 = 149.77.
		assertEquals("$149.77", ((TextView) find(detail, "tv_regular_price")).getText().toString());
		tap(find(detail, "bt_addCart"));
		// The badge counts units, 2 + 3 = 5, while the cart holds two lines, one per product.
		waitUntil(() -> "5".equals(((TextView) find(MainActivity.mActionBarView, "cartqty")).getText().toString()));
		assertEquals(2, cart().length());
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "sw600dp")
	public void tabletShowsTheInfoTabsBesideTheDetail() {
		View detail = openFromHome("Custom Tailored Shirt");
		// On a tablet the info tabs fill a second container beside the detail.
		ViewGroup side = find(detail, "container2");
		assertTrue(texts(side).contains("Basic Info\n"));
	}

	// ---------------------------------------------------------------- recreated screens, image pagers, options

	@Test
	public void recreatedDetailScreensKeepTheirProduct() {
		// An ActivityController lets the test recreate the activity and get the new one from the
		// same controller.
		ActivityController<MainActivity> app = CatalogTest.launch();
		main = app.get();
		ViewGroup spots = find(main, "tt_spotproduct");
		waitUntil(() -> spots.getChildCount() > 0);
		idle();
		tapItem(spots, "Custom Tailored Shirt");
		tap(find(waitForDetail("Custom Tailored Shirt"), "l_priceDetail"));
		tap(textView((View) find(main, "pager_title_strip").getParent(), "Description"));
		// Recreates while the Description tab is shown; the tabs must come back with the same
		// product's content.
		app.recreate();
		main = app.get();
		ViewPager tabs = (ViewPager) find(main, "pager_title_strip").getParent();
		String pages = texts(tabs);
		assertTrue(pages, pages.contains("Custom Tailored Shirt\n$59.00\n$49.00\n"));
		assertTrue(pages, pages.contains("Material\n100% cotton\n"));
		assertTrue(loaded(find(tabs, "tv_descrip")).contains("<p>A shirt made to your measures.</p>"));
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i) instanceof WebView) {
				pages += loaded((WebView) tabs.getChildAt(i));
			}
		}
		assertTrue(pages, pages.contains("<p>Choose size, colour, extras"));

		main.onBackPressed();
		tapItem(find(waitForDetail("Custom Tailored Shirt"), "product_relative"), "Oxford Shirt");
		tap(find(find(waitForDetail("Oxford Shirt"), "pager"), "iv_sPham"));
		// Recreates while the zoom screen is shown for the Oxford Shirt; it must still hold three
		// images.
		app.recreate();
		main = app.get();
		View zoom = main.getSupportFragmentManager().findFragmentById(Rconfig.id("container")).getView();
		ViewPager zoomPager = find(zoom, "pager");
		assertEquals(3, zoomPager.getAdapter().getCount());
		ImageView zoomed = find(zoomPager, "iv_sPham");
		waitUntil(() -> zoomed.getDrawable() != null);

		// Back steps return through the Oxford Shirt detail to the first shirt's detail, in that
		// order.
		main.onBackPressed();
		ImageView image = find(find(waitForDetail("Oxford Shirt"), "pager"), "iv_sPham");
		waitUntil(() -> image.getDrawable() != null);
		main.onBackPressed();
		waitForDetail("Custom Tailored Shirt");
	}

	@Test
	public void anotherImagePagerLeavesThisPagersImages() {
		View detail = openFromHome("Custom Tailored Shirt");
		ViewPager pager = find(detail, "pager");
		Fragment shown = main.getSupportFragmentManager().findFragmentById(Rconfig.id("container"));
		// Another product's page makes its pager while this one is still shown.
		new FragmentAdapterI(shown.getChildFragmentManager(), new String[] { "other" },
				main.getSupportFragmentManager());
		pager.setCurrentItem(2);
		idle();
		// FragmentPagerAdapter tags its page fragments "android:switcher:" plus the pager id and
		// the position, so this finds the third page.
		Fragment third = shown.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":2");
		tap(find(third.getView(), "iv_sPham"));
		View zoom = main.getSupportFragmentManager().findFragmentById(Rconfig.id("container")).getView();
		// The zoom screen still shows this product's three images, not the other adapter's single
		// one.
		assertEquals(3, ((ViewPager) find(zoom, "pager")).getAdapter().getCount());
	}

	@Test
	public void detailOpenedWithARequestCodeAnswersTheScreenThatOpenedIt() {
		openFromHome("Custom Tailored Shirt");
		Fragment caller = main.getSupportFragmentManager().findFragmentById(Rconfig.id("container"));
		FragmentProductDetail opened = FragmentProductDetail.newInstance(2, 7);
		// newInstance sets the shown fragment as the target together with the given request code.
		assertSame(caller, opened.getTargetFragment());
		assertEquals(7, opened.getTargetRequestCode());
		HelperData.addFragment(opened);
		waitForDetail("Oxford Shirt");
	}

	@Test
	public void optionWithAnUnreadablePriceIsNotParsed() throws Exception {
		// An empty option price makes the whole option fail to parse.
		assertFalse(new Option().parse(new JSONObject("{\"option_id\": \"4\", \"option_price\": \"\"}")));
	}

	// ---------------------------------------------------------------- helpers

	View openFromHome(String name) {
		main = startApp();
		ViewGroup spots = find(main, "tt_spotproduct");
		waitUntil(() -> spots.getChildCount() > 0);
		// Lets layout finish so the rows have positions for the touch events.
		idle();
		tapItem(spots, name);
		return waitForDetail(name);
	}

	View waitForDetail(String name) {
		waitUntil(() -> {
			TextView title = main.findViewById(Rconfig.id("tv_titleSp"));
			// isShown makes sure the title belongs to the visible detail screen and not to one
			// still in the hierarchy behind it.
			return title != null && title.isShown() && title.getText().toString().equals(name);
		});
		idle();
		return find(main, "container");
	}

	/** Taps, at its place in the list, the row of an adapter view under root that shows the text. */
	static boolean tapItem(View root, String text) {
		if (root instanceof AdapterView) {
			ViewGroup list = (ViewGroup) root;
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				// Matches the name followed by a newline, so the row must show exactly that name
				// on a line of its own.
				if (texts(row).contains(text + "\n")) {
					// Down and up at the row's centre, in the list's own coordinates, make a tap
					// the list handles as an item click.
					touch(list, MotionEvent.ACTION_DOWN, row.getLeft() + row.getWidth() / 2,
							row.getTop() + row.getHeight() / 2);
					touch(list, MotionEvent.ACTION_UP, row.getLeft() + row.getWidth() / 2,
							row.getTop() + row.getHeight() / 2);
					// Moves the main looper's clock forward a second so delayed click handling and
					// the screen change run.
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
					idle();
					return true;
				}
			}
		}
		// When no row matches here, the search goes depth first through the children; false means
		// no row shows the text.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (tapItem(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A finger drag over the view by dy pixels. */
	static void drag(View view, int dy) {
		// Starts at the view's centre; a negative dy moves the finger up, and ten moves cover it
		// evenly.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) {
			touch(view, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f);
		}
		touch(view, MotionEvent.ACTION_UP, x, y + dy);
		idle();
	}

	/** The shown TextView under root with exactly this text. */
	static View textView(View root, String text) {
		// isShown skips hidden copies and hidden pages; the first match in depth-first order wins.
		if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = textView(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The field that follows the option title with this text: a text field or a picker. */
	static View below(View detail, String title) {
		List<View> views = new ArrayList<>();
		// Flattens the option area into its leaf views in layout order.
		leaves(find(detail, "ll_option"), views);
		int i = views.indexOf(textView(detail, title)) + 1;
		// Skips labels after the title until a text field or clickable view comes; if none
		// follows, get throws IndexOutOfBoundsException.
		while (!(views.get(i) instanceof EditText || views.get(i).isClickable())) {
			i++;
		}
		return views.get(i);
	}

	static void leaves(View view, List<View> out) {
		// Only views that are not ViewGroups are added.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				leaves(((ViewGroup) view).getChildAt(i), out);
			}
		} else {
			out.add(view);
		}
	}

	static void press(Dialog dialog) {
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String loaded(WebView web) {
		// The data from the WebView's last loadDataWithBaseURL call.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The cart lines the server keeps for the app's session. */
	static JSONArray cart() throws Exception {
		HttpPost post = new HttpPost(Config.getConnectorUrl() + "customer/get_cart/");
		post.setHeader("Token", Config.getSecretKey());
		post.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("data", "{}"))));
		// doInBackground is stubbed because this instance is only used for its HTTP client.
		ConnectServer client = new ConnectServer() {
			@Override
			protected JSONObject doInBackground(String... params) {
				return null;
			}
		};
		// Returns the data array of the reply, one JSON object per cart line.
		return new JSONObject(EntityUtils.toString(client.getHttpClient().execute(post).getEntity()))
				.getJSONArray("data");
	}

	static String options(JSONObject line) throws Exception {
		StringBuilder out = new StringBuilder();
		JSONArray options = line.getJSONArray("options");
		for (int i = 0; i < options.length(); i++) {
			// Joins each option as "title: value" with ", " between them, as in "Size: M, Colour:
			// White".
			out.append(i == 0 ? "" : ", ").append(options.getJSONObject(i).getString("option_title"))
					.append(": ").append(options.getJSONObject(i).getString("option_value"));
		}
		return out.toString();
	}
}
