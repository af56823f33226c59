/*
 * Builds the customer registration form and keeps what the user enters in String fields that are
 * read back through getters. onCreateView inflates the layout into rootView, styles the title, the
 * required-fields label and the register button, and then calls the create helpers, which look up
 * the optional fields inside rootView. Each optional field (prefix, suffix, tax/VAT, date of
 * birth, gender) is hidden, marked optional or marked required by its show setting from
 * Config.getConfigCustomerAddress(). Text watchers, the gender spinner listener and the date
 * picker callback write into the fields, and all but the date callback then hand this fragment to
 * RegisterController.clickRegister.
 */
package com.obvofen.fragment.customer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.controller.customer.RegisterController;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.model.customer.GenderConfig;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Registration form. Every field edit copies the field's full text into a String field here and
 * then calls RegisterController.clickRegister with this fragment and the register button. All values
 * start as "", so the getters never return null.
 */
public class FragmentRegister extends FragmentAbstract {

	/**
	 * Assigned in onCreateView; the create helpers call rootView.findViewById, so they only work
	 * after inflation has set it.
	 */
	View rootView;
	EditText et_prefix, et_suffix, et_taxvat;
	LinearLayout ll_gender;
	TextView tv_date_birth;
	Button bt_register;
	/**
	 * Holds a reference to this same fragment. Inside the anonymous listeners "this" is the
	 * listener, so they use this field instead. It is set here, so a fragment built with the plain
	 * constructor has it too.
	 */
	FragmentRegister fragmentRef = this;

	/**
	 * day, month and yearb are only written together by onDateSet, so they stay "" until a date is
	 * picked.
	 */
	private String full_name = "", email = "", pass = "", confirm_pass = "",
			prefix = "", suffix = "", day = "", month = "", yearb = "",
			taxvat = "", gender = "";

	public static FragmentRegister newInstance() {
		FragmentRegister fragment = new FragmentRegister();
		fragment.fragmentRef = fragment;
		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		rootView = inflater.inflate(
				Rconfig.layout("fragment_register"), container,
				false);

		TextView lable_register = (TextView) rootView
				.findViewById(Rconfig.id("lable_register"));
		// Html.fromHtml parses the string, so the text is shown bold, and any markup inside the
		// configured text is parsed too.
		lable_register.setText(Html.fromHtml("<b>" + Config.getText("Register")
				+ "</b>"));

		TextView lable_required = (TextView) rootView
				.findViewById(Rconfig.id("lable_required"));
		// The label is "(*):" followed by the upper-cased configured text, for example
		// "(*):REQUIRED" when the text is "Required".
		lable_required.setText("(*):" + Config.getText("REQUIRED").toUpperCase());

		bt_register = (Button) rootView.findViewById(Rconfig.id("bt_register"));
		bt_register.setText(Config.getText("Register"));
		bt_register.setTextColor(Color.WHITE);

		// The button is filled with the main theme colour and corners of radius 15 pixels, the
		// value GradientDrawable.setCornerRadius takes.
		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setColor(Config.getColorMain());
		gdDefault.setCornerRadius(15);

		bt_register.setBackgroundDrawable(gdDefault);

		// These helpers find their views through rootView, so they must stay after the inflate
		// call above.
		createPrefix();
		createSuffix();
		createTaxVat();
		createDateBirth();
		createGender();

		final EditText et_fullname = (EditText) rootView
				.findViewById(Rconfig.id("et_fullname"));
		et_fullname.setHint(Config.getText("Full Name") + "(*)");
		// onTextChanged fires on every change, for example each keystroke or paste, so the stored
		// value always matches the field's full current text.
		et_fullname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
				// The setter has to run before clickRegister so the controller sees the new text.
				setFull_name(et_fullname.getText().toString());
				RegisterController.clickRegister(fragmentRef, bt_register);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		final EditText et_email = (EditText) rootView
				.findViewById(Rconfig.id("et_email"));
		et_email.setHint(Config.getText("Email") + "(*)");
		et_email.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
				setEmail(et_email.getText().toString());
				RegisterController.clickRegister(fragmentRef, bt_register);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		final EditText et_pass = (EditText) rootView
				.findViewById(Rconfig.id("et_pass"));
		et_pass.setHint(Config.getText("Password") + "(*)");
		et_pass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
				setPass(et_pass.getText().toString());
				RegisterController.clickRegister(fragmentRef, bt_register);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		final EditText et_confirm_pass = (EditText) rootView
				.findViewById(Rconfig.id("et_confirm_pass"));
		et_confirm_pass.setHint(Config.getText("Confirm Password") + "(*)");
		et_confirm_pass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
				setConfirm_pass(et_confirm_pass.getText().toString());
				RegisterController.clickRegister(fragmentRef, bt_register);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Tapping the background hides the soft keyboard; getCurrentFocus returns null when no
		// view has focus, and then there is nothing to hide.
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = getActivity().getCurrentFocus();
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
				}
			}
		});

		return rootView;
	}

	/**
	 * The starting hint with " (*)" is replaced in the "opt" and "req" cases and stays only for
	 * any other setting. The comparison is lower-cased, so "OPT" and "opt" both give the plain
	 * hint "Prefix".
	 */
	private void createPrefix() {
		et_prefix = (EditText) rootView
				.findViewById(Rconfig.id("et_prefix_show"));
		et_prefix.setHint(Config.getText("Prefix") + " (*)");

		switch (Config.getConfigCustomerAddress().getPrefix_show().toLowerCase()) {
			case "":
				// A GONE field takes no space in the layout and gets no input, so prefix stays ""
				// although its watcher is still attached.
				et_prefix.setVisibility(View.GONE);
				break;

			case "opt":
				et_prefix.setHint(Config.getText("Prefix"));
				break;

			case "req":
				et_prefix.setHint(Config.getText("Prefix") + "(*)");
				break;

			default:
				break;
		}

		et_prefix.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
				setPrefix(et_prefix.getText().toString());
				RegisterController.clickRegister(fragmentRef, bt_register);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Follows the same show-setting scheme as createPrefix: "" hides the field, "opt" gives a
	 * plain hint, "req" appends "(*)", and any other value keeps the starting hint.
	 */
	private void createSuffix() {
		et_suffix = (EditText) rootView
				.findViewById(Rconfig.id("et_suffix_show"));
		et_suffix.setHint(Config.getText("Suffix") + " (*)");

		switch (Config.getConfigCustomerAddress().getSuffix_show().toLowerCase()) {
			case "":
				et_suffix.setVisibility(View.GONE);
				break;

			case "opt":
				et_suffix.setHint(Config.getText("Suffix"));
				break;

			case "req":
				et_suffix.setHint(Config.getText("Suffix") + "(*)");
				break;

			default:
				break;
		}

		et_suffix.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
				setSuffix(et_suffix.getText().toString());
				RegisterController.clickRegister(fragmentRef, bt_register);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// create day of birth
	private void createDateBirth() {
		tv_date_birth = (TextView) rootView.findViewById(Rconfig.id("tv_date_birth"));
		// Today's date is read once here, and the picker opens on it at every tap, not on a date
		// picked earlier.
		Calendar cDate = Calendar.getInstance();
		final int cDay = cDate.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based (January is 0), the same scheme DatePickerDialog expects,
		// so it is passed on unchanged.
		final int cMonth = cDate.get(Calendar.MONTH);
		final int cYear = cDate.get(Calendar.YEAR);

		switch (Config.getConfigCustomerAddress().getDob_show().toLowerCase()) {
			case "":
				tv_date_birth.setVisibility(View.GONE);
				break;

			case "opt":
				tv_date_birth.setHint(Config.getText("Date of Birth") + ":");
				break;

			case "req":
				tv_date_birth.setHint(Config.getText("Date of Birth") + "(*):");
				break;
			// For any other setting the view stays visible but gets no hint.
			default:
				break;
		}

		tv_date_birth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap, and its result goes to the onDateSet field
				// below.
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						getActivity(), onDateSet, cYear, cMonth, cDay);
				datePickerDialog.show();
			}
		});
	}

	// set day of birth
	private DatePickerDialog.OnDateSetListener onDateSet = new DatePickerDialog.OnDateSetListener() {

		// Stores the picked date and shows it in the mode's format. Unlike the text fields, this
		// does not call RegisterController.clickRegister.
		@Override
		public void onDateSet(DatePicker view, int yearSelected,
		                      int monthSelected, int daySelected) {
			// The picker reports zero-based months, so March arrives as 2 and is stored as "3".
			// Picking 5 March 1990 stores day "5", month "3", yearb "1990", with no zero padding.
			monthSelected++;
			setDay("" + daySelected);
			setMonth("" + monthSelected);
			setYearb("" + yearSelected);

			// Gives "5/3/1990 " for the example above, day first and with a trailing space.
			String date = daySelected + "/" + monthSelected + "/" + yearSelected + " ";
			switch (Config.getConfigCustomerAddress().getDob_show().toLowerCase()) {
				case "":
					tv_date_birth.setVisibility(View.GONE);
					break;

				case "opt":
					tv_date_birth.setText(Config.getText("Date of Birth") + ": " + date);
					break;

				case "req":
					tv_date_birth.setText(Config.getText("Date of Birth") + "(*): " + date);
					break;
				// For any other setting the values are still stored, but the shown text is not
				// updated.
				default:
					break;
			}
		}
	};


	// create tax vat
	private void createTaxVat() {
		// Follows the same show-setting scheme as the prefix and suffix fields.
		et_taxvat = (EditText) rootView
				.findViewById(Rconfig.id("et_taxvat_show"));
		et_taxvat.setHint(Config.getText("Tax/VAT Number") + " (*)");

		switch (Config.getConfigCustomerAddress().getTaxvat_show().toLowerCase()) {
			case "":
				et_taxvat.setVisibility(View.GONE);
				break;
			case "opt":
				et_taxvat.setHint(Config.getText("Tax/VAT Number"));
				break;
			case "req":
				et_taxvat.setHint(Config.getText("Tax/VAT Number") + "(*)");
				break;
			default:
				break;
		}

		et_taxvat.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
				setTaxvat(et_taxvat.getText().toString());
				RegisterController.clickRegister(fragmentRef, bt_register);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	// create gender
	private void createGender() {
		// The gender row holds a label and a spinner; hiding ll_gender hides both, and gender then
		// stays "".
		ll_gender = (LinearLayout) rootView
				.findViewById(Rconfig.id("ll_gender"));
		Spinner sp_gender = (Spinner) ll_gender.findViewById(Rconfig.id("sp_gender"));
		TextView tv_gender = (TextView) ll_gender
				.findViewById(Rconfig.id("tv_gender"));
		tv_gender.setText(Config.getText("Gender") + "(*):");

		// The adapter puts a blank row at position 0 ahead of one row per configured gender.
		GenderAdapter adapter = new GenderAdapter(getActivity());
		sp_gender.setAdapter(adapter);

		switch (Config.getConfigCustomerAddress().getGender_show().toLowerCase()) {
			case "":
				ll_gender.setVisibility(View.GONE);
				break;
			case "opt":
				tv_gender.setText(Config.getText("Gender") + ":");
				break;
			case "req":
				tv_gender.setText(Config.getText("Gender") + "(*):");
				break;
			default:
				break;
		}

		sp_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
			                           int position, long id) {
				// Position 0 is the blank row and clears the value; any other position maps to
				// config index position - 1, so with two configs, position 2 selects the second
				// one. The stored value is the raw label, while the adapter shows the label passed
				// through Config.getText.
				if (position == 0) {
					setGender("");
				} else {
					setGender(Config.getConfigCustomerAddress().getGenderConfig()
							.get(position - 1).getLabel());
				}
				// Unlike the date picker, a spinner selection also runs the controller, even when
				// the blank row is chosen.
				RegisterController.clickRegister(fragmentRef, bt_register);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Rows come from the position alone: getItem returns null and getItemId returns 0, so the
	 * selection listener works from the position and reads the config list itself.
	 */
	class GenderAdapter extends BaseAdapter {

		LayoutInflater inflater;
		/**
		 * Read once when the adapter is built; getCount and getView both index into this list.
		 */
		ArrayList<GenderConfig> genderConfigs = Config
				.getConfigCustomerAddress().getGenderConfig();

		public GenderAdapter(Context context) {
			// The inflater comes from the enclosing fragment's activity, not from the
			// constructor's argument.
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			// One extra row for the leading blank entry, so two configured genders give three
			// rows.
			return genderConfigs.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings({"deprecation"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// A new row is inflated on every call and convertView is not reused; with a null
			// parent, layout params from the row's root are not applied.
			view = inflater.inflate(Rconfig.getId("layout_item_gender",
					"layout"), null);
			TextView textView = (TextView) view.findViewById(Rconfig.id("tv_gendername"));
			// Every row's text is 18 scaled pixels, so it follows the user's font size setting.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

			if (position == 0)
				textView.setText("");
			else
				textView.setText(Config.getText(genderConfigs.get(position - 1)
						.getLabel()));
			return view;
		}
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getConfirm_pass() {
		return confirm_pass;
	}

	public void setConfirm_pass(String confirm_pass) {
		this.confirm_pass = confirm_pass;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * Holds the raw GenderConfig label, or "" when the blank row or no row is selected.
	 */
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

	/**
	 * Holds the day of month as picked, from "1" to "31", with no leading zero.
	 */
	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getYearb() {
		return yearb;
	}

	public void setYearb(String yearb) {
		this.yearb = yearb;
	}

	/**
	 * Holds the one-based month from "1" to "12", already incremented in onDateSet.
	 */
	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
