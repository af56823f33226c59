/*
 * Address form, built for editing an address, for account or guest sign-up, or for checkout.
 * onCreateView shows or hides each field as the address config and afterControl ask and binds it
 * to the address, then asks for the countries unless they are already held. setCountryView fills
 * the country and state pickers once the list is there. FragmentCountry reports picks through
 * setChoice, which updates the address before the form's view is rebuilt. NewAddressController
 * reads the result through getMyAddress, getPass and getConfirm_pass when Save is tapped.
 */
package com.obvofen.fragment.customer;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.customer.NewAddressController;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.helper.HelperCountry;
import com.obvofen.model.customer.ConfigCustomerAddress;
import com.obvofen.model.customer.CountryAllowed;
import com.obvofen.model.customer.GenderConfig;
import com.obvofen.model.customer.MyAddress;
import com.obvofen.model.customer.StateOfCountry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.Consumer;

/**
 * Address form. The fields edit getMyAddress() directly, so a view rebuilt after the country or
 * state picker shows what was typed. afterControl tells NewAddressController what Save does: 0 saves
 * to the account, 1 goes on as a new customer (with password), 2 as a guest, 3 saves for checkout
 * when signed in. setAddressFor is the checkout address mode (0 both, 1 billing, 2 shipping).
 */
public class FragmentNewAddress extends FragmentAbstract {

	public int afterControl = 0;
	public int setAddressFor = 0;
	/**
	 * Changes only the title shown at the top.
	 */
	boolean isEdit = false;
	MyAddress myAddress = new MyAddress();
	/**
	 * The passwords are kept here and not in the address; NewAddressController reads them by their
	 * getters.
	 */
	String pass = "", confirm_pass = "";
	/**
	 * One per form, so the country list fetched once stays held while the picker replaces this
	 * form's view.
	 */
	HelperCountry helperCountry = new HelperCountry();
	View rootView;

	public static FragmentNewAddress newInstance(MyAddress myAddress, boolean isEdit) {
		FragmentNewAddress fragment = new FragmentNewAddress();
		// The form edits what copy() returns, not the address passed in.
		fragment.myAddress = myAddress.copy();
		fragment.isEdit = isEdit;
		return fragment;
	}

	public static FragmentNewAddress newInstance(int afterControl) {
		FragmentNewAddress fragment = new FragmentNewAddress();
		fragment.afterControl = afterControl;
		return fragment;
	}

	public static FragmentNewAddress newInstance(int checkAddress, MyAddress myAddress) {
		FragmentNewAddress fragment = new FragmentNewAddress();
		fragment.afterControl = 3;
		fragment.setAddressFor = checkAddress;
		// No copy here: the form edits the address passed in.
		fragment.myAddress = myAddress;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fresh view is inflated on every call, so each field is rebound from myAddress and
		// keeps its edits.
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(Rconfig.layout("fragment_new_address"), container, false);

		TextView lable_address = (TextView) rootView.findViewById(Rconfig.id("lable_address"));
		lable_address.setText(Html.fromHtml("<b>"
				+ Config.getText(isEdit ? "Edit Address" : "New Address") + "</b>"));

		// Account saves read getConfigCustomerAddress, checkout ones the other; see
		// NewAddressController.
		ConfigCustomerAddress config = afterControl == 0 ? Config.getConfigCustomerAddress()
				: Config.getConfigCustomerAddressHideAddress();
		createField("et_prefix_show", "Prefix", config.getPrefix_show(), myAddress.getPrefix(), myAddress::setPrefix);
		// Name and email are required whatever the config says.
		createField("et_name", "Name", "req", myAddress.getName(), myAddress::setName);
		createField("et_suffix_show", "Suffix", config.getSuffix_show(), myAddress.getSuffix(), myAddress::setSuffix);
		createField("et_email", "Email", "req", myAddress.getEmail(), myAddress::setEmail);
		createField("et_company", "Company", config.getCompany(), myAddress.getCompany(), myAddress::setCompany);
		createField("et_street", "Street", config.getStreet(), myAddress.getStreet(), myAddress::setStreet);
		createField("et_city", "City", config.getCity(), myAddress.getCity(), myAddress::setCity);
		createField("et_zip", "Zip Code", config.getZipcode(), myAddress.getZipCode(), myAddress::setZipCode);
		createField("et_phone", "Phone", config.getTelephone(), myAddress.getPhone(), myAddress::setPhone);
		createField("et_fax", "Fax", config.getFax(), myAddress.getFax(), myAddress::setFax);

		// Gender, Tax/VAT and date of birth belong to the customer, so only the new customer and
		// guest forms ask for them; the password only the new customer form.
		boolean isCustomer = afterControl == 1 || afterControl == 2;
		createField("et_taxvat_show", "Tax/VAT Number", isCustomer ? config.getTaxvat_show() : "",
				myAddress.getTaxvat(), myAddress::setTaxvat);
		// An empty show value hides the gender and date of birth blocks for every other mode.
		createGender(isCustomer ? config.getGender_show() : "", config.getGenderConfig());
		createDateBirth(isCustomer ? config.getDob_show() : "");
		// The password fields stay hidden except when afterControl is 1.
		createField("et_pass", "Password", afterControl == 1 ? "req" : "", pass, s -> pass = s);
		createField("et_confirm_pass", "Confirm Password", afterControl == 1 ? "req" : "", confirm_pass,
				s -> confirm_pass = s);

		Button bt_save = (Button) rootView.findViewById(Rconfig.id("bt_save"));
		bt_save.setText(Config.getText(afterControl == 1 || afterControl == 2 ? "Continue" : "Save"));
		bt_save.setTextColor(Color.WHITE);
		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setColor(Config.getColorMain());
		gdDefault.setCornerRadius(15.0f);
		bt_save.setBackgroundDrawable(gdDefault);
		// The controller binds Save and reads this form's data when it is tapped.
		NewAddressController.clickSaveAddress(rootView, this, bt_save);

		// The countries are asked for once; a view rebuilt after a picker reuses them.
		if (helperCountry.getCountryAlloweds() == null) {
			helperCountry.requestGetCountry(rootView, this);
		} else {
			setCountryView(helperCountry.getCountryAlloweds());
		}
		return rootView;
	}

	/**
	 * Shows the field as the config asks ("" hides it, "req" marks it) and copies each edit to
	 * setter.
	 */
	private void createField(String id, String label, String show, String value, final Consumer<String> setter) {
		EditText editText = (EditText) rootView.findViewById(Rconfig.id(id));
		// The value is lowercased, so "REQ" also counts as required; any other non-empty value
		// shows the field as optional.
		switch (show.toLowerCase()) {
			case "":
				editText.setVisibility(View.GONE);
				break;
			case "req":
				editText.setHint(Config.getText(label) + "(*)");
				break;
			default:
				editText.setHint(Config.getText(label));
				break;
		}
		// The text is set before the watcher is attached, so it is not written back to the
		// address.
		editText.setText(value);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Writes on every change, so the address always holds the field's current text,
				// even before Save.
				setter.accept(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * The address keeps the gender label, as the address book sends it; position 0 is no gender.
	 */
	private void createGender(String show, final ArrayList<GenderConfig> genderConfigs) {
		LinearLayout ll_gender = (LinearLayout) rootView.findViewById(Rconfig.id("ll_gender"));
		if (show.equals("")) {
			ll_gender.setVisibility(View.GONE);
			return;
		}
		TextView tv_gender = (TextView) ll_gender.findViewById(Rconfig.id("tv_gender"));
		tv_gender.setText(Config.getText("Gender") + (show.toLowerCase().equals("req") ? "(*):" : ":"));
		ArrayList<String> labels = new ArrayList<String>();
		// Example: genders Male and Female with the address at Female give the labels "", Male,
		// Female and select 2; picking 2 later stores genderConfigs.get(1).
		labels.add("");
		int selected = 0;
		for (GenderConfig genderConfig : genderConfigs) {
			labels.add(Config.getText(genderConfig.getLabel()));
			// The match uses the untranslated label, while the list shows the translated one.
			if (genderConfig.getLabel().equals(myAddress.getGender())) {
				selected = labels.size() - 1;
			}
		}
		Spinner sp_gender = (Spinner) ll_gender.findViewById(Rconfig.id("sp_gender"));
		sp_gender.setAdapter(new ArrayAdapter<String>(getActivity(), Rconfig.layout("layout_item_gender"),
				Rconfig.id("tv_gendername"), labels));
		sp_gender.setSelection(selected);
		sp_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				myAddress.setGender(position == 0 ? "" : genderConfigs.get(position - 1).getLabel());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void createDateBirth(final String show) {
		final TextView tv_date_birth = (TextView) rootView.findViewById(Rconfig.id("tv_date_birth"));
		if (show.equals("")) {
			tv_date_birth.setVisibility(View.GONE);
			return;
		}
		final String label = Config.getText("Date of Birth") + (show.toLowerCase().equals("req") ? "(*):" : ":");
		tv_date_birth.setHint(label);
		// An empty day means no date was picked yet, so only the hint shows.
		if (!myAddress.getDay().equals("")) {
			tv_date_birth.setText(label + " " + myAddress.getDay() + "/" + myAddress.getMonth() + "/"
					+ myAddress.getYear());
		}
		tv_date_birth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens at today's date, not at the stored birth date.
				Calendar cDate = Calendar.getInstance();
				new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Months are zero-based in the picker; the address keeps 1-12, unpadded.
						myAddress.setDay("" + dayOfMonth);
						myAddress.setMonth("" + (monthOfYear + 1));
						myAddress.setYear("" + year);
						tv_date_birth.setText(label + " " + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
					}
				}, cDate.get(Calendar.YEAR), cDate.get(Calendar.MONTH), cDate.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	/**
	 * Fills the country picker, and the state picker of the address's country when it has states.
	 */
	public void setCountryView(ArrayList<CountryAllowed> countryAlloweds) {
		TextView tv_country = (TextView) rootView.findViewById(Rconfig.id("tv_country"));
		tv_country.setHint(Config.getText("Country") + "(*)");
		tv_country.setText(myAddress.getCountryName());
		ArrayList<String> countries = new ArrayList<String>();
		for (CountryAllowed countryAllowed : countryAlloweds) {
			countries.add(countryAllowed.getCountry_name());
		}
		NewAddressController.chooseCountry(tv_country, countries, this);

		TextView tv_state = (TextView) rootView.findViewById(Rconfig.id("tv_state"));
		tv_state.setHint(Config.getText("State/Province"));
		tv_state.setText(myAddress.getStateName());
		ArrayList<String> states = new ArrayList<String>();
		// The states come from the country matching the address's country code; with no match the
		// list is empty and the state field is hidden.
		CountryAllowed country = getCountry();
		if (country != null) {
			for (StateOfCountry state : country.getStateList()) {
				states.add(state.getState_name());
			}
		}
		tv_state.setVisibility(states.isEmpty() ? View.GONE : View.VISIBLE);
		// chooseState gets the list even when the field is hidden.
		NewAddressController.chooseState(tv_state, states, this);
	}

	/**
	 * Called by FragmentCountry with the name picked. A new country clears the state. The picker
	 * took this form's place, so the view shows the choice when it is rebuilt.
	 */
	public void setChoice(String name, boolean isCountry) {
		if (isCountry) {
			// Matches by name, and changes nothing when the picked country has the current code,
			// so choosing the same country again keeps its state.
			for (CountryAllowed countryAllowed : helperCountry.getCountryAlloweds()) {
				if (countryAllowed.getCountry_name().equals(name)
						&& !countryAllowed.getCountry_code().equals(myAddress.getCountryCode())) {
					myAddress.setCountryName(name);
					myAddress.setCountryCode(countryAllowed.getCountry_code());
					// The state name becomes null while the code becomes empty and the id -1.
					myAddress.setStateName(null);
					myAddress.setStateCode("");
					myAddress.setStateId(-1);
				}
			}
		} else {
			// States are matched by name within the address's current country.
			for (StateOfCountry state : getCountry().getStateList()) {
				if (state.getState_name().equals(name)) {
					myAddress.setStateName(name);
					myAddress.setStateCode(state.getState_code());
					myAddress.setStateId(state.getState_id());
				}
			}
		}
	}

	/**
	 * Linear search by country code; null when no allowed country has the address's code, as for
	 * an address with no country yet.
	 */
	private CountryAllowed getCountry() {
		for (CountryAllowed countryAllowed : helperCountry.getCountryAlloweds()) {
			if (countryAllowed.getCountry_code().equals(myAddress.getCountryCode())) {
				return countryAllowed;
			}
		}
		return null;
	}

	public MyAddress getMyAddress() {
		return myAddress;
	}

	public String getPass() {
		return pass;
	}

	public String getConfirm_pass() {
		return confirm_pass;
	}
}
