/*
 * Drives the shop's catalog screens end to end under Robolectric: the category drawer, paged
 * product lists and tablet grids, sort, action-bar search, recreated activities and failing
 * replies, all served by the ShopServer object the base test keeps in server. Each test starts the
 * app, taps through real views with the helpers at the bottom, and waits on what the fragments
 * show rather than on timing. screen and shown find the resumed fragment of a type through
 * MainActivity's static fragment manager, walking into child managers as well. tapRow, scrollToEnd
 * and drag give the lists real item clicks and touch sequences, so the lists' own paging and click
 * listeners run. products and names read the adapter, so they count the rows loaded, not the rows
 * on screen.
 */
package com.obvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvofen.fragment.FragmentCategory;
import com.obvofen.fragment.FragmentProductDetail;
import com.obvofen.fragment.FragmentProductListCategory;
import com.obvofen.fragment.FragmentSearch;
import com.obvofen.fragment.search.FragmentSort;
import com.obvofen.model.catalog.product.Product;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.ShopServer;

/**
 * Tests without a qualifier use the phone layouts (lv_list_search, search_sort); those marked
 * sw600dp use the tablet ones (product_grid, ll_list, ll_sort, ll_grid).
 */
public class CatalogTest extends ShopTest {

	// ---------------------------------------------------------------- phone

	@Test
	public void categoryTreeFromTheDrawer() {
		MainActivity main = startApp();
		View root = openCategories(main);
		String shown = texts(root);
		assertTrue(shown, shown.contains("Shop by Category"));
		// The exact run of lines pins the order of the rows: All products first, then each top
		// category followed by its '>' marker.
		assertTrue(shown, shown.contains("All products\nClothing\n>\nElectronics\n>\nHome & Garden\n"));

		tapRow(find(root, "lv_category"), "Electronics");
		// The heading is the proof that the tap reached the Electronics level, since the Clothing
		// row would also match a plain wait on the fragment type.
		View electronics = screen(FragmentCategory.class, "Shop by Electronics");
		tapRow(find(electronics, "lv_category"), "Accessories");
		View accessories = screen(FragmentCategory.class, "Shop by Accessories");
		assertTrue(texts(accessories), texts(accessories).contains("All products\nCables\n"));
		tapRow(find(accessories, "lv_category"), "Cables");
		// Cables opens a product list rather than a further category level, and its caption counts
		// one result.
		View cables = screen(FragmentProductListCategory.class, "Total 1 results");
		assertTrue(texts(cables).contains("USB-C Cable"));

		// The "All products" row of a level lists the parent with its children's products.
		main.onBackPressed();
		// Back resumes the Accessories level, so it is looked up again instead of reusing the old
		// view.
		accessories = screen(FragmentCategory.class, "Shop by Accessories");
		tapRow(find(accessories, "lv_category"), "All products");
		View all = screen(FragmentProductListCategory.class, "Total 2 results");
		// names follows the adapter's order, so the order of the two products is part of the
		// check.
		assertEquals("[USB-C Cable, Phone Charger]", names(find(all, "lv_list_search")).toString());
	}

	@Test
	public void phoneCategoryListPagesToTheEndAndOpensAProduct() {
		MainActivity main = startApp();
		View list = openMen(main);
		ListView rows = find(list, "lv_list_search");
		// A phone page holds 6 products, so the 14 products of Men take three pages: 6, then 12,
		// then 14.
		assertEquals(6, products(rows).size());
		assertEquals("Sort", ((TextView) find(list, "search_sort")).getText().toString());

		scrollToEnd(rows);
		waitUntil(() -> products(rows).size() == 12);
		scrollToEnd(rows);
		waitUntil(() -> products(rows).size() == 14);
		// Past the last product the reply is empty: nothing more comes, and nothing is repeated.
		scrollToEnd(rows);
		// The wait is on the footer, not on a count, because the count stays at 14 after the empty
		// reply.
		waitUntil(() -> rows.getFooterViewsCount() == 0);
		List<String> names = names(rows);
		assertEquals(14, names.size());
		// A set of the names as large as the list shows no product was added twice.
		assertEquals(14, new HashSet<String>(names).size());

		// tapRow only finds rows that are laid out, so the product tapped must be in the part of
		// the list the scrolls left visible.
		tapRow(rows, "Weekend Bundle");
		screen(FragmentProductDetail.class, "Weekend Bundle");
	}

	@Test
	public void sortKeepsItsOrderOnLaterPages() {
		MainActivity main = startApp();
		View list = openMen(main);
		tap(find(list, "search_sort"));
		View sort = screen(FragmentSort.class, "Sort");
		assertTrue(texts(sort).contains(
				"None\nPrice: Low to High\nPrice: High to Low\nName: A -> Z\nName: Z -> A"));
		// Choosing an option puts a fresh product list on screen, whose caption again reads Total
		// 14 results.
		tapRow(find(sort, "sort_list"), "Price: Low to High");

		View sorted = screen(FragmentProductListCategory.class, "Total 14 results");
		ListView rows = find(sorted, "lv_list_search");
		scrollToEnd(rows);
		// After one scroll the first two pages are loaded, so the price check below also covers
		// the join between page one and page two.
		waitUntil(() -> products(rows).size() == 12);
		List<Product> shown = products(rows);
		for (int i = 1; i < shown.size(); i++) {
			assertTrue(names(rows).toString(), shown.get(i - 1).getPrice() <= shown.get(i).getPrice());
		}
	}

	@Test
	public void searchFromTheActionBarPagesAndSorts() {
		MainActivity main = startApp();
		search(main, "cotton");
		// The caption counts all 7 matches while the first page holds 6; one scroll brings in the
		// seventh.
		View found = screen(FragmentSearch.class, "Search 7 results for: 'cotton'\n");
		ListView rows = find(found, "lv_list_search");
		assertEquals(6, products(rows).size());
		scrollToEnd(rows);
		waitUntil(() -> products(rows).size() == 7);

		tap(find(found, "search_sort"));
		tapRow(find(screen(FragmentSort.class, "Sort"), "sort_list"), "Name: Z -> A");
		// The sorted search is a new FragmentSearch carrying the same query, so it is looked up
		// again.
		View sorted = screen(FragmentSearch.class, "Search 7 results for: 'cotton'");
		ListView sortedRows = find(sorted, "lv_list_search");
		scrollToEnd(sortedRows);
		waitUntil(() -> products(sortedRows).size() == 7);
		// Name Z -> A holds across both pages: the seventh product, loaded by the scroll, lands in
		// its place in the order.
		assertEquals("[Table Lamp, Oxford Shirt, Garden Hose, Custom Tailored Shirt, Cotton Socks,"
				+ " Cotton Cushion, Baseball Cap]", names(sortedRows).toString());
	}

	@Test
	public void searchIsScopedToTheCategoryLastOpened() {
		MainActivity main = startApp();
		View root = openCategories(main);
		tapRow(find(root, "lv_category"), "Clothing");
		tapRow(find(screen(FragmentCategory.class, "Shop by Clothing"), "lv_category"), "All products");
		// Opening this list makes Clothing the scope of the next search, which cuts the 7 matches
		// for 'cotton' down to 4.
		screen(FragmentProductListCategory.class, "Total 17 results");

		search(main, "cotton");
		View found = screen(FragmentSearch.class, "Search 4 results for: 'cotton' in Clothing");
		assertEquals("[Custom Tailored Shirt, Oxford Shirt, Baseball Cap, Cotton Socks]",
				names(find(found, "lv_list_search")).toString());
	}

	@Test
	public void aFailReplyIsShownAsAMessage() throws Exception {
		MainActivity main = startApp();
		View root = openCategories(main);
		tapRow(find(root, "lv_category"), "Clothing");
		// Waiting for the Women row first means the row is on screen before the server's data
		// changes.
		View clothing = screen(FragmentCategory.class, "Women");
		// The shop drops the category while its row is on the screen.
		Field data = ShopServer.class.getDeclaredField("data");
		data.setAccessible(true);
		// Holding the server's lock while editing keeps the edit from interleaving with any server
		// code that locks the same object.
		synchronized (server) {
			JSONArray categories = ((JSONObject) data.get(server)).getJSONArray("categories");
			for (int i = 0; i < categories.length(); i++) {
				if (categories.getJSONObject(i).getInt("id") == 4) {
					categories.remove(i);
				}
			}
		}
		tapRow(find(clothing, "lv_category"), "Women");
		// The reply for the dropped category comes back as a failure, shown as an alert; the test
		// waits for the alert before reading its message.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Category not found.\n",
				shadowOf(dialog).getMessage().toString());
	}

	// ---------------------------------------------------------------- tablet

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletGridSortsAndLoadsMore() {
		MainActivity main = startApp();
		// On a tablet the list of every product is a grid showing 25 results, 24 on its first
		// page.
		View grid = openAllProducts(main);
		tap(find(grid, "ll_sort"));
		tapRow(find(screen(FragmentSort.class, "Sort"), "sort_list"), "Price: Low to High");
		View sorted = screen(FragmentProductListCategory.class, "Total 25 results");
		AbsListView cells = find(sorted, "product_grid");
		// With 24 on the first page, the 25th comes only from one more load.
		assertEquals(24, products(cells).size());
		// The grid loads more at its end, also after a scroll back up.
		scrollToEnd(cells);
		scrollUp(cells);
		scrollToEnd(cells);
		waitUntil(() -> products(cells).size() == 25);
		// The dearest comes last, with its rating of 4.5.
		assertEquals("Table Lamp", products(cells).get(24).getName());
		// row finds the laid-out cell by its leading text, and rating searches that cell's views
		// for the first RatingBar.
		assertEquals(4.5f, rating(row(cells, "Table Lamp")).getRating(), 0.01f);
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletListModePagesOnAndGoesBackToTheGrid() {
		MainActivity main = startApp();
		View grid = openAllProducts(main);
		tap(find(grid, "ll_list"));
		// The list container is looked up on the activity, and the test checks that list mode made
		// it visible.
		View list = find(main, "ll_tablet_product_list");
		assertEquals(View.VISIBLE, list.getVisibility());
		// The list mode has its own header line: the caption, then its Sort and Grid controls.
		assertTrue(texts(list), texts(list).contains("Total 25 results\nSort\nGrid"));
		ListView rows = find(list, "product_list");
		assertEquals(24, products(rows).size());
		scrollToEnd(rows);
		waitUntil(() -> products(rows).size() == 25);
		// Without a sort the 25th product is Garden Hose.
		assertEquals("Garden Hose", products(rows).get(24).getName());

		tap(find(list, "ll_grid"));
		View back = find(main, "ll_tablet_product_grid");
		assertEquals(View.VISIBLE, back.getVisibility());
		// Back in the grid all 25 products are there without another scroll, so the product loaded
		// in list mode carries over.
		assertEquals(25, products(find(back, "product_grid")).size());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletSortFromListModeAndSearchCaptions() {
		MainActivity main = startApp();
		View root = openCategories(main);
		tapRow(find(root, "lv_category"), "Clothing");
		tapRow(find(screen(FragmentCategory.class, "Shop by Clothing"), "lv_category"), "Men");
		View grid = screen(FragmentProductListCategory.class, "Total 14 results");
		tap(find(grid, "ll_list"));
		// In list mode the sort control is ll_sort_list, found on the activity rather than in the
		// fragment's view.
		tap(find(main, "ll_sort_list"));
		tapRow(find(screen(FragmentSort.class, "Sort"), "sort_list"), "Name: A -> Z");
		View sorted = screen(FragmentProductListCategory.class, "Total 14 results");
		// The sorted result is read from the grid, and Baseball Cap comes first by name from A to
		// Z.
		assertEquals("Baseball Cap", names(find(sorted, "product_grid")).get(0));

		search(main, "cotton");
		// The search made from the Men list is scoped to Men, so its caption names that category.
		View found = screen(FragmentSearch.class, "Search 4 results for: 'cotton' in Men");
		tap(find(found, "ll_list"));
		View list = find(found, "ll_tablet_product_list");
		assertTrue(texts(list), texts(list).contains("Search 4 results for: 'cotton' in Men\n"));
		ImageView sortIcon = find(find(list, "ll_sort_list"), "im_sort");
		assertNotNull(sortIcon.getDrawable());
		// The list-mode sort icon must have a drawable with a color filter set.
		assertNotNull(sortIcon.getDrawable().getColorFilter());
	}

	// ---------------------------------------------------------------- paging straight down, recreated screens, unreadable replies

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletGridAndSearchLoadMoreWhenScrolledStraightDown() {
		MainActivity main = startApp();
		// A single drag sequence straight to the end, with no scroll back up, must be enough to
		// load the 25th product.
		AbsListView cells = find(openAllProducts(main), "product_grid");
		assertEquals(24, products(cells).size());
		scrollToEnd(cells);
		waitUntil(() -> products(cells).size() == 25);

		// The query 's' matches all 25 products, so the search grid pages just like the category
		// grid.
		search(main, "s");
		AbsListView found = find(screen(FragmentSearch.class, "Search 25 results for: 's'"), "product_grid");
		assertEquals(24, products(found).size());
		scrollToEnd(found);
		waitUntil(() -> products(found).size() == 25);
	}

	@Test
	public void recreatedCategoryAndSortScreensKeepTheirCategory() {
		// launch keeps the controller, which recreate needs to destroy and rebuild MainActivity
		// with its fragments.
		ActivityController<MainActivity> app = launch();
		tap(find(openMen(app.get()), "search_sort"));
		screen(FragmentSort.class, "Sort");
		// The activity is rebuilt while the sort screen is showing, so that screen and the list
		// below it must come back from saved state.
		app.recreate();

		// The recreated sort screen is looked up by one of its options, and choosing it must still
		// list the Men category, as the caption of 14 shows.
		tapRow(find(screen(FragmentSort.class, "Price: Low to High"), "sort_list"), "Price: Low to High");
		ListView rows = find(screen(FragmentProductListCategory.class, "Total 14 results"), "lv_list_search");
		List<Product> shown = products(rows);
		// Only the first page is loaded here, so the check covers its 6 products.
		for (int i = 1; i < shown.size(); i++) {
			assertTrue(names(rows).toString(), shown.get(i - 1).getPrice() <= shown.get(i).getPrice());
		}
		// The sorted list goes back to the unsorted one, and that to the category.
		app.get().onBackPressed();
		screen(FragmentProductListCategory.class, "Total 14 results");
		app.get().onBackPressed();
		screen(FragmentCategory.class, "Shop by Clothing");
		// Both texts are on the Clothing level: its heading and one of its rows.
		screen(FragmentCategory.class, "Women");
	}

	@Test
	public void recreatedSearchKeepsItsQueryAndSort() {
		ActivityController<MainActivity> app = launch();
		search(app.get(), "cotton");
		tap(find(screen(FragmentSearch.class, "Search 7 results for: 'cotton'"), "search_sort"));
		tapRow(find(screen(FragmentSort.class, "Sort"), "sort_list"), "Name: Z -> A");
		// Waiting for Table Lamp means the Z -> A result is on screen before the activity is
		// rebuilt, so the rebuilt screen has to keep the sort as well as the query.
		screen(FragmentSearch.class, "Table Lamp");
		app.recreate();
		ListView rows = find(screen(FragmentSearch.class, "Search 7 results for: 'cotton'"), "lv_list_search");
		// Table Lamp first again shows the rebuilt search kept the Z -> A order.
		assertEquals("Table Lamp", names(rows).get(0));
	}

	@Test
	public void aListWithAnUnreadableProductShowsAMessage() throws Exception {
		MainActivity main = startApp();
		// Only the next reply for this action is edited: the second product of the list gets an
		// empty product_price.
		CheckoutTest.nextReply("catalog/get_category_products", reply -> {
			try {
				reply.getJSONArray("data").getJSONObject(1).put("product_price", "");
			} catch (Exception e) {
				// UnaryOperator cannot throw a checked exception, so a JSONException is wrapped.
				throw new RuntimeException(e);
			}
			return reply;
		});
		View root = openCategories(main);
		tapRow(find(root, "lv_category"), "Clothing");
		tapRow(find(screen(FragmentCategory.class, "Shop by Clothing"), "lv_category"), "Men");
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// A product that cannot be read is reported with the same message as a failed connection.
		assertEquals("A connection failure occurred",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// ---------------------------------------------------------------- helpers

	/** The drawer's Categories row: the root level, on a phone's screen or in a tablet's popup. */
	static View openCategories(MainActivity main) {
		tapRow(find(main, "navigation_list"), "Categories");
		// The Clothing row marks the root level as ready, whether it is shown on the phone's
		// screen or in the tablet's popup.
		return screen(FragmentCategory.class, "Clothing");
	}

	static View openMen(MainActivity main) {
		View root = openCategories(main);
		tapRow(find(root, "lv_category"), "Clothing");
		tapRow(find(screen(FragmentCategory.class, "Shop by Clothing"), "lv_category"), "Men");
		// The Men list is the starting point of the phone paging and sort tests: 14 products, 6 on
		// the first page.
		return screen(FragmentProductListCategory.class, "Total 14 results");
	}

	static View openAllProducts(MainActivity main) {
		View root = openCategories(main);
		tapRow(find(root, "lv_category"), "All products");
		return screen(FragmentProductListCategory.class, "Total 25 results");
	}

	static void search(MainActivity main, String query) {
		// The search box belongs to the static action bar view, not to any fragment.
		SearchView box = find(MainActivity.mActionBarView, "searchpage");
		// Passing true submits the query, as the keyboard's search key would.
		box.setQuery(query, true);
		idle();
	}

	/** The view of the shown fragment of that type, once it shows the text. */
	static View screen(Class<? extends Fragment> type, String text) {
		// A one-slot array lets the lambda hand the found view out.
		final View[] view = new View[1];
		// Both the fragment and its text are checked again on each poll, so a fragment that is
		// replaced meanwhile is picked up.
		waitUntil(() -> (view[0] = shown(MainActivity.fragmentManager, type)) != null
				&& texts(view[0]).contains(text));
		return view[0];
	}

	static View shown(FragmentManager fm, Class<? extends Fragment> type) {
		for (Fragment f : fm.getFragments()) {
			// Only resumed fragments with a view count, which skips those on the back stack; the
			// search is depth first, and the first match in the managers' order wins.
			if (type.isInstance(f) && f.isResumed() && f.getView() != null) {
				return f.getView();
			}
			View inner = shown(f.getChildFragmentManager(), type);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** Taps the shown row that holds the text, as the list passes on a tap. */
	static void tapRow(AbsListView list, String text) {
		View row = row(list, text);
		// The position is read from the list for the row's view, and performItemClick passes it
		// and its id to the list's listener, as a real tap would.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}

	/** The shown row that starts with the text. */
	static View row(AbsListView list, String text) {
		final View[] row = new View[1];
		waitUntil(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				// The text plus a newline must start the row, so the row's first line must equal
				// the text: 'Men' does not match a row whose first line is 'Mens'.
				if (texts(list.getChildAt(i)).startsWith(text + "\n")) {
					row[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return row[0];
	}

	/**
	 * Drags the list up until the last row it had shows; each drag comes to rest without a fling,
	 * as a finger that stops before it lifts.
	 */
	static void scrollToEnd(AbsListView list) {
		// At most 20 drags; the count is read again after each one, since a load can grow the list
		// while the loop runs.
		for (int n = 0, count = list.getCount(); n < 20; n++, count = list.getCount()) {
			// Each drag moves the finger from 5 pixels above the bottom to 5 below the top,
			// pushing the rows up by almost a screen.
			drag(list, list.getHeight() - 5, 5);
			if (list.getLastVisiblePosition() >= count - 1) {
				break;
			}
		}
		idle();
	}

	static void scrollUp(AbsListView list) {
		// A drag downward over half the height pulls the rows back toward the start.
		drag(list, 5, list.getHeight() / 2);
		idle();
	}

	static void drag(AbsListView list, float from, float to) {
		// Every event shares the down time t, and their event times rise from it.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		// Ten moves split the path evenly; for a height of 800, the finger goes from 795 to 5 in
		// steps of 79, one every 100 ms.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x,
					from + i * (to - from) / 10, 0));
		}
		// The finger rests at the end point from t+1000 to t+1500 before lifting, so the velocity
		// at the lift is near zero and the list does not fling.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_MOVE, x, to, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, to, 0));
	}

	static List<Product> products(AbsListView list) {
		List<Product> out = new ArrayList<Product>();
		// With no adapter the result is empty; items that are not Products, such as the header or
		// footer entries of a wrapped adapter, are skipped.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Product) {
				out.add((Product) item);
			}
		}
		return out;
	}

	static List<String> names(AbsListView list) {
		List<String> out = new ArrayList<String>();
		for (Product p : products(list)) {
			out.add(p.getName());
		}
		return out;
	}

	/**
	 * Depth-first search of the view tree for the first RatingBar; null if there is none.
	 */
	static RatingBar rating(View view) {
		if (view instanceof RatingBar) {
			return (RatingBar) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				RatingBar found = rating(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Starts the app as startApp does, keeping the controller of MainActivity to recreate it. */
	static ActivityController<MainActivity> launch() {
		// The splash screen starts MainActivity by an intent; building MainActivity from that
		// intent gives it the same extras that startApp's run gets.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
	}
}
