/*
 * Holds one order address as ten strings, each starting as "" so a getter returns "" rather than
 * null until a setter runs. Nothing here parses JSON; values arrive only through the setters, and
 * ShippingAddress reuses every field unchanged.
 */
package com.obvofen.model.customer;

/**
 * An address as printed on an order.
 */
public class BillingAddress {

	/**
	 * State and country each keep a name and a code side by side, and setting one never updates
	 * the other, so a caller that changes a state or country must set both.
	 */
	private String name = "", street = "", city = "", state_name = "", state_code = "", zip = "",
			country_name = "", country_code = "", phone = "", email = "";

	public String getName() {
		return name;
	}

	/**
	 * A setter accepts null, after which its getter returns null instead of "".
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getCountry_code() {
		return country_code;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
