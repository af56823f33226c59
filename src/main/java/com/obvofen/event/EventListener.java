package com.obvofen.event;

import java.util.HashSet;
import java.util.Set;

/**
 * Skus of the plugins the server reports as enabled (config/get_plugins/). A handler in
 * UtilsEvent.itemsList runs only when its sku is here.
 */
public class EventListener {

	private static final Set<String> skus = new HashSet<String>();

	public static void setEvent(String sku) {
		synchronized (skus) {
			skus.add(sku);
		}
	}

	public static boolean isEvent(String sku) {
		synchronized (skus) {
			return skus.contains(sku);
		}
	}
}
