/*
 * Plain holder for one ordered product, filled only through setters: its id, name, price, image,
 * quantity and chosen options. Price and quantity are kept as strings, and nothing here checks or
 * converts them.
 */
package com.obvofen.model.customer;

import java.util.ArrayList;

/**
 * A product line of an order, with the options chosen for it.
 */
public class OrderItem {

	private int product_id;
	private String product_name = "", product_price = "", product_image = "", product_qty = "";
	/**
	 * Starts as an empty list, not null, so getOption can be iterated before anything is set;
	 * setOption replaces the list object itself.
	 */
	private ArrayList<OptionItem> option = new ArrayList<OptionItem>();

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_price() {
		return product_price;
	}

	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public String getProduct_qty() {
		return product_qty;
	}

	public void setProduct_qty(String product_qty) {
		this.product_qty = product_qty;
	}

	public ArrayList<OptionItem> getOption() {
		return option;
	}

	public void setOption(ArrayList<OptionItem> option) {
		this.option = option;
	}
}
