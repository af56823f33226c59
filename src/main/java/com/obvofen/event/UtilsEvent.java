package com.obvofen.event;

import java.util.ArrayList;

/**
 * The registered plugin handlers. Empty when the app holds no plugin, so every dispatch does
 * nothing.
 */
public class UtilsEvent {

	public static ArrayList<ItemMaster> itemsList = new ArrayList<ItemMaster>();
}
