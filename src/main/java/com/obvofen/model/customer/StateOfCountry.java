/*
 * Plain holder for one state of a country, filled by CountryAllowed.parse; the id is 0 and the
 * name and code are "" until their setters run.
 */
package com.obvofen.model.customer;

public class StateOfCountry {

	private int state_id;
	private String state_name = "", state_code = "";

	public int getState_id() {
		return state_id;
	}

	public void setState_id(int state_id) {
		this.state_id = state_id;
	}

	public String getState_name() {
		return state_name;
	}

	public void setState_name(String state_name) {
		this.state_name = state_name;
	}

	public String getState_code() {
		return state_code;
	}

	public void setState_code(String state_code) {
		this.state_code = state_code;
	}
}
