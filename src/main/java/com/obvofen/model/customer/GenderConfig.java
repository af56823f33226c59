package com.obvofen.model.customer;

/**
 * One gender choice of the store view: the label shown (and kept in forms) and the value sent.
 */
public class GenderConfig {

	private String label = "", value = "";

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
