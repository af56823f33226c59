package com.obvofen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.Test;

public class ProductDetailTest extends ShopTest {

	/** Taps the row of an adapter view under root that shows the text. */
	static void tapItem(View root, String text) {
		if (root instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) root;
			for (int i = 0; i < list.getChildCount(); i++) {
				if (texts(list.getChildAt(i)).contains(text)) {
					View c = list.getChildAt(i);
					System.out.println("list " + list.getWidth() + "x" + list.getHeight() + " c " + c.getLeft() + "," + c.getRight());
					list.performItemClick(c, list.getFirstVisiblePosition() + i, 0);
					idle();
					return;
				}
			}
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				tapItem(((ViewGroup) root).getChildAt(i), text);
		}
	}

	@Test
	public void explore() {
		MainActivity main = startApp();
		ViewGroup spots = find(main, "tt_spotproduct");
		waitUntil(() -> spots.getChildCount() > 0);
		idle();
		tapItem(spots, "Custom Tailored");
		View root = find(main, "container");
		waitUntil(() -> texts(root).contains("Northwind"));
		idle();
		System.out.println("=== DETAIL\n" + texts(root));
	}
}
