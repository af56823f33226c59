package com.obvofen.model.catalog.product;

import java.util.ArrayList;

/**
 * One group of options that share an option type id, with what the user chose in it: the options
 * chosen are marked on each Option (getOptionCart() != -1), a typed or picked value is kept here
 * for text, date and time groups, and the quantity for a grouped product's item.
 */
public class CacheOption {
	private int option_type_id;
	private String option_title;
	private String option_type;
	private int position;
	private boolean is_required;
	private boolean complete_required = false;
	private int number = 1;
	private String option_value = "";
	private ArrayList<Option> options = new ArrayList<Option>();

	public int getOptionTypeId() {
		return option_type_id;
	}

	public void setOptionTypeId(int optionTypeId) {
		this.option_type_id = optionTypeId;
	}

	public String getOptionTitle() {
		return option_title;
	}

	public void setOptionTitle(String optionTitle) {
		this.option_title = optionTitle;
	}

	public String getOptionType() {
		return option_type;
	}

	public void setOptionType(String optionType) {
		this.option_type = optionType;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isRequired() {
		return is_required;
	}

	public void setRequired(boolean required) {
		this.is_required = required;
	}

	/**
	 * True once the user has answered the group: an option chosen, a value entered or a quantity
	 * above 0.
	 */
	public boolean isCompleteRequired() {
		return complete_required;
	}

	public void setCompleteRequired(boolean complete) {
		this.complete_required = complete;
	}

	/**
	 * Sent as option_qty. 1 unless the user sets a grouped item's quantity.
	 */
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * "" until the user types or picks a value.
	 */
	public String getOptionValue() {
		return option_value;
	}

	public void setOptionValue(String optionValue) {
		this.option_value = optionValue;
	}

	public void addOption(Option option) {
		options.add(option);
	}

	public ArrayList<Option> getAllOption() {
		return options;
	}
}
