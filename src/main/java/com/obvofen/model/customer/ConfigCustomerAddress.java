/*
 * Reads which optional customer fields the store view shows and lists its gender choices, and
 * supplies fixed required or optional flags for the address fields. parse fills the *_show strings
 * and appends each gender_value entry to genderConfig. The address-field getters only ever return
 * their field defaults, since nothing in this class sets them.
 */
package com.obvofen.model.customer;

import com.obvofen.model.Abstract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store view's customer_address_config. Each *_show value is "" (hidden), "opt" or "req".
 * The address fields (street to company) are not sent by the store view, so their defaults here
 * decide which of them the address form requires.
 */
public class ConfigCustomerAddress extends Abstract {

	/**
	 * Empty until parse succeeds, so before parsing every one of these fields reads as hidden.
	 */
	private String prefix_show = "", suffix_show = "", gender_show = "", taxvat_show = "",
			dob_show = "";
	/**
	 * No setter and no parse step changes these, so street, city, zipcode, country and telephone
	 * always read "req", and fax and company always read "opt".
	 */
	private String street = "req", city = "req", zipcode = "req", country = "req",
			telephone = "req", fax = "opt", company = "opt";
	private ArrayList<GenderConfig> genderConfig = new ArrayList<GenderConfig>();

	/**
	 * Same keys as JSONGetStoreView. taxvat_show may be missing or "null", which hides the field.
	 */
	@Override
	public boolean parse(JSONObject json) {
		// setObject runs before any key is read, so it receives the JSON even when parse then
		// returns false.
		setObject(json);
		try {
			// getString throws on a missing key, so one absent *_show key ends parsing with false;
			// fields read before it keep their new values and the rest keep their old ones.
			prefix_show = json.getString("prefix_show");
			suffix_show = json.getString("suffix_show");
			dob_show = json.getString("dob_show");
			gender_show = json.getString("gender_show");
			// optString gives "" for a missing key, while a JSON null comes back as the text
			// "null"; the check below is case-insensitive, so "null", "NULL" or "Null" all become
			// "" and hide the field.
			taxvat_show = json.optString("taxvat_show", "");
			if (taxvat_show.toLowerCase().equals("null")) {
				taxvat_show = "";
			}
			// Genders are appended, not replaced, so parsing twice lists each choice twice. A
			// missing gender_value array, or an entry without label or value, returns false after
			// the earlier entries were already added.
			JSONArray genders = json.getJSONArray("gender_value");
			for (int i = 0; i < genders.length(); i++) {
				GenderConfig gender = new GenderConfig();
				gender.setLabel(genders.getJSONObject(i).getString("label"));
				gender.setValue(genders.getJSONObject(i).getString("value"));
				genderConfig.add(gender);
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public String getPrefix_show() {
		return prefix_show;
	}

	public void setPrefix_show(String prefix_show) {
		this.prefix_show = prefix_show;
	}

	public String getSuffix_show() {
		return suffix_show;
	}

	public void setSuffix_show(String suffix_show) {
		this.suffix_show = suffix_show;
	}

	public String getGender_show() {
		return gender_show;
	}

	public void setGender_show(String gender_show) {
		this.gender_show = gender_show;
	}

	public String getTaxvat_show() {
		return taxvat_show;
	}

	public void setTaxvat_show(String taxvat_show) {
		this.taxvat_show = taxvat_show;
	}

	public String getDob_show() {
		return dob_show;
	}

	public void setDob_show(String dob_show) {
		this.dob_show = dob_show;
	}

	public ArrayList<GenderConfig> getGenderConfig() {
		return genderConfig;
	}

	public void setGenderConfig(ArrayList<GenderConfig> genderConfig) {
		this.genderConfig = genderConfig;
	}

	public String getStreet() {
		return street;
	}

	public String getCity() {
		return city;
	}

	public String getZipcode() {
		return zipcode;
	}

	public String getCountry() {
		return country;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getFax() {
		return fax;
	}

	public String getCompany() {
		return company;
	}
}
