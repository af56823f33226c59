package com.obvofen.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up resource ids of the app's R class (com.millpaginas.xava.R) by name, through
 * reflection on its inner classes, so no Context is needed. An unknown name gives 0.
 */
public class Rconfig {

	private static final String R_CLASS = "com.millpaginas.xava.R";

	/**
	 * "type/name" to id, filled on first use of each name.
	 */
	private static final Map<String, Integer> ids = new HashMap<String, Integer>();

	public static int id(String name) {
		return getId(name, "id");
	}

	public static int layout(String name) {
		return getId(name, "layout");
	}

	public static int drawable(String name) {
		return getId(name, "drawable");
	}

	public static int string(String name) {
		return getId(name, "string");
	}

	/**
	 * Same as id(name). FragmentProductListCategory uses it for a view id.
	 */
	public static int getIdLayout(String name) {
		return getId(name, "id");
	}

	/**
	 * type is the R inner class: "id", "layout", "drawable", "string", "anim", "bool" and so on.
	 */
	public static int getId(String name, String type) {
		String key = type + "/" + name;
		synchronized (ids) {
			Integer cached = ids.get(key);
			if (cached != null) {
				return cached;
			}
		}
		int value = 0;
		try {
			Class<?> c = Class.forName(R_CLASS + "$" + type);
			value = c.getField(name).getInt(null);
		} catch (Exception e) {
			value = 0;
		}
		synchronized (ids) {
			ids.put(key, value);
		}
		return value;
	}

	/**
	 * The context is not needed; kept for MyCustomAdapter's calls.
	 */
	public static int getId(Context context, String name, String type) {
		return getId(name, type);
	}

	public static int idSupportV7search_mag_icon() {
		return android.support.v7.appcompat.R.id.search_mag_icon;
	}

	public static int idSupportV7search_close_btn() {
		return android.support.v7.appcompat.R.id.search_close_btn;
	}
}
