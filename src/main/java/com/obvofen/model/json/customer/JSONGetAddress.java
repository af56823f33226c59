/*
 * Turns the server's address list into MyAddress objects and hands the list to an address book
 * screen and to the address helper. The screen is chosen through the two setters: the general
 * address book is used when set, otherwise the checkout one. Required keys are read directly,
 * while optional ones are copied only when present.
 */
package com.obvofen.model.json.customer;

import android.view.View;

import com.obvofen.fragment.checkout.FragmentAddressBookCheckout;
import com.obvofen.fragment.customer.FragmentAddressBook;
import com.obvofen.helper.HelperMyAddress;
import com.obvofen.model.customer.MyAddress;
import com.obvofen.model.json.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONGetAddress extends JSONParser {
	/**
	 * Both target screens start null; whichever setter is called decides where errors and results
	 * go.
	 */
	FragmentAddressBook fmyAddress = null;
	FragmentAddressBookCheckout fmyAddressBookOrder = null;
	HelperMyAddress helperAddress;

	public JSONGetAddress(View v, HelperMyAddress helperAddress) {
		super(v,null);
		this.helperAddress = helperAddress;
	}

	public void setFragmentAddressBook(FragmentAddressBook fAddressBook) {
		this.fmyAddress = fAddressBook;
		setFAbstract(this.fmyAddress);
	}
	public void setFragmentAddressBookOrder(FragmentAddressBookCheckout fAddressBookOrder) {
		this.fmyAddressBookOrder = fAddressBookOrder;
		setFAbstract(this.fmyAddressBookOrder);
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);
		try {
			if (jsonResult == null) {
				// With neither screen set, a null result is ignored.
				if(this.fmyAddress!=null){
					fmyAddress.showErrorConnect(fmyAddress.getMessage());
				}else{
					if(this.fmyAddressBookOrder!=null){
						fmyAddressBookOrder.showErrorConnect(fmyAddressBookOrder.getMessage());
					}
				}
				
			} else {
				String status = jsonResult.getString("status");
				// The failure message goes to whichever address book was set, as the list does.
				if (status.equalsIgnoreCase(STATUS_FAIL)) {					
					if(this.fmyAddress!=null){
						fmyAddress.showMessage(STATUS_FAIL,
								jsonResult.getJSONArray("message"));
					}else{
						fmyAddressBookOrder.showMessage(STATUS_FAIL,
								jsonResult.getJSONArray("message"));
					}
					return;
				} else {
					
					JSONArray addressList = jsonResult.getJSONArray("data");
					int total = addressList.length();
					ArrayList<MyAddress> myAddresses = new ArrayList<MyAddress>();
					// address_id, name, email and state_id are read without a has check, so a
					// missing key throws and the whole list is dropped: neither the screen nor the
					// helper receives anything.
					for (int n = 0; n < total; n++) {
						MyAddress myAddress = new MyAddress();
						JSONObject js_address = addressList.getJSONObject(n);
						// address
						myAddress.setAddressId(js_address
								.getInt("address_id"));
						// prefix
						if (js_address.has("prefix")) {
							myAddress.setPrefix(js_address.getString("prefix"));
						}
						// name
						myAddress.setName(js_address.getString("name"));
						// suffix
						if (js_address.has("suffix")) {
							myAddress.setSuffix(js_address.getString("suffix"));
						}
						// street
						if (js_address.has("street")) {
							myAddress.setStreet(js_address.getString("street"));
						}
						// city
						if (js_address.has("city")) {
							myAddress.setCity(js_address.getString("city"));
						}
						// statename
						if (js_address.has("state_name")) {
							myAddress.setStateName(js_address
									.getString("state_name"));
						}
						// statecode
						if (js_address.has("state_code")) {
							myAddress.setStateCode(js_address
									.getString("state_code"));
						}
						// A JSON null state_id comes back from org.json as the string "null" and
						// becomes -1; a value of "12" is parsed to 12.
						if (js_address.getString("state_id") != null
								&& !js_address.getString("state_id").equals(
										"null")) {
							myAddress.setStateId(js_address.getInt("state_id"));
						} else {
							myAddress.setStateId(-1);
						}
						// zipcode
						if (js_address.has("zip")) {
							myAddress.setZipCode(js_address.getString("zip"));
						}
						// country name
						if (js_address.has("country_name")) {
							myAddress.setCountryName(js_address
									.getString("country_name"));
						}
						// country code
						if (js_address.has("country_code")) {
							myAddress.setCountryCode(js_address
									.getString("country_code"));
						}
						// phone
						if (js_address.has("phone")) {
							myAddress.setPhone(js_address.getString("phone"));
						}
						// email
						myAddress.setEmail(js_address.getString("email"));
						// gender
						if (js_address.has("gender")) {
							myAddress
									.setGender(js_address.getString("gender"));
						}
						// taxvat
						if (js_address.has("taxvat")) {
							myAddress.setTaxvat(js_address.getString("taxvat"));
						}
						// day
						if (js_address.has("day")) {
							myAddress.setDay(js_address.getString("day"));
						}
						// month
						if (js_address.has("month")) {
							myAddress
									.setMonth(js_address.getString("month"));
						}
						// year
						if (js_address.has("year")) {
							myAddress
									.setYear(js_address.getString("year"));
						}
						// fax
						if (js_address.has("fax")) {
							myAddress
									.setFax(js_address.getString("fax"));
						}
						// company
						if (js_address.has("company")) {
							myAddress
									.setCompany(js_address.getString("company"));
						}
						// taxvat checkout
						if (js_address.has("taxvat")) {
							// taxvat is stored both as taxvat and as the checkout tax value; a
							// tax_vat_checkout key, when present, overrides the latter because it
							// is set afterwards.
							myAddress
									.setTaxvatCheckout(js_address.getString("taxvat"));
						}
						if (js_address.has("tax_vat_checkout")) {
							myAddress
									.setTaxvatCheckout(js_address.getString("tax_vat_checkout"));
						}
						
						
						myAddresses.add(myAddress);
					}
					
					// The general address book takes precedence when both screens are set.
					if(this.fmyAddress!=null){
						this.fmyAddress.setDataView(myAddresses);
					}else{
						if(this.fmyAddressBookOrder!=null){
							this.fmyAddressBookOrder.setDataView(myAddresses);
						}
					}
				
					
					// The helper receives the same list instance that was given to the screen.
					helperAddress.setMyAddress(myAddresses);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
