/*
 * Holds a customer address that is read from JSON, edited through setters and copied for the
 * address form. parse fills each field from its own key, keeping the current value when a string
 * key is absent, and reports whether the JSON carried an address id. copy duplicates the object
 * for editing, and toString joins the main fields with commas.
 */
package com.obvofen.model.customer;

import com.obvofen.model.Abstract;

import org.json.JSONObject;

/**
 * A customer address. addressId -1 marks a new address and stateId -1 no state. Every String
 * starts as "", except stateName and taxvatCheckout, which stay null until set: a null stateName
 * is an address without a state.
 */
public class MyAddress extends Abstract implements Cloneable {

	private int addressId = -1;
	private int stateId = -1;
	private String prefix = "", name = "", suffix = "", street = "", city = "", stateName,
			stateCode = "", zipCode = "", countryName = "", countryCode = "", phone = "",
			email = "", gender = "", taxvat = "", day = "", month = "", year = "", fax = "",
			company = "";
	/**
	 * Set only by parse, from tax_vat_checkout or else taxvat, and null when neither key exists.
	 */
	private String taxvatCheckout;

	/**
	 * Same keys as JSONGetAddress; missing ones keep their defaults.
	 */
	@Override
	public boolean parse(JSONObject json) {
		setObject(json);
		// Unlike the strings below, the ids fall back to -1 rather than keeping their current
		// value, so an address parsed without address_id reads as new again even if it had an id;
		// a non-numeric value also gives -1.
		addressId = json.optInt("address_id", -1);
		stateId = json.optInt("state_id", -1);
		prefix = json.optString("prefix", prefix);
		name = json.optString("name", name);
		suffix = json.optString("suffix", suffix);
		street = json.optString("street", street);
		city = json.optString("city", city);
		// With stateName null by default, an absent state_name keeps it null, which
		// AddressBookAdapter treats as no state; a JSON null, however, arrives as the text "null".
		stateName = json.optString("state_name", stateName);
		stateCode = json.optString("state_code", stateCode);
		zipCode = json.optString("zip", zipCode);
		countryName = json.optString("country_name", countryName);
		countryCode = json.optString("country_code", countryCode);
		phone = json.optString("phone", phone);
		email = json.optString("email", email);
		gender = json.optString("gender", gender);
		taxvat = json.optString("taxvat", taxvat);
		day = json.optString("day", day);
		month = json.optString("month", month);
		year = json.optString("year", year);
		fax = json.optString("fax", fax);
		company = json.optString("company", company);
		// The fallback is evaluated first: taxvat, or null when that key is missing too. So
		// {"taxvat":"X"} gives "X", and a JSON with neither key resets taxvatCheckout to null even
		// if it held a value.
		taxvatCheckout = json.optString("tax_vat_checkout", json.optString("taxvat", null));
		// No key makes this fail: the result is false only when address_id is absent, and even
		// then every field has already been filled.
		return json.has("address_id");
	}

	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}

	public int getStateId() {
		return stateId;
	}

	public void setStateId(int stateId) {
		this.stateId = stateId;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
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

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getTaxvat() {
		return taxvat;
	}

	public void setTaxvat(String taxvat) {
		this.taxvat = taxvat;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getTaxvatCheckout() {
		return taxvatCheckout;
	}

	public void setTaxvatCheckout(String taxvatCheckout) {
		this.taxvatCheckout = taxvatCheckout;
	}

	/**
	 * A copy for the address form to edit, so the book shows the address as saved.
	 */
	public MyAddress copy() {
		// The checked exception is rethrown unchecked, so callers of copy need no try block.
		try {
			return (MyAddress) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		// A null stateName prints here as the word null, for example "A, 1 Main St, Rome, null,
		// 00100, Italy, ...".
		return name + ", " + street + ", " + city + ", " + stateName + ", " + zipCode + ", "
				+ countryName + ", " + phone + ", " + email;
	}
}
