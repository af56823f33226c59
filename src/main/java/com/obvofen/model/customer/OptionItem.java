package com.obvofen.model.customer;

/**
 * An option chosen for an ordered product.
 */
public class OptionItem {

	private String option_title = "", option_value = "", option_price = "";

	public String getOption_title() {
		return option_title;
	}

	public void setOption_title(String option_title) {
		this.option_title = option_title;
	}

	public String getOption_value() {
		return option_value;
	}

	public void setOption_value(String option_value) {
		this.option_value = option_value;
	}

	public String getOption_price() {
		return option_price;
	}

	public void setOption_price(String option_price) {
		this.option_price = option_price;
	}
}
