/*
 * A customer profile form in an Android fragment, covering name, email, a password change and the
 * optional prefix, suffix, tax/VAT, date of birth and gender fields. onCreateView inflates the
 * layout and wires the widgets: each text field, the date picker and the gender spinner copy their
 * value into a matching String field, then call NewProfileController.clickSave with this fragment
 * and the save button. The mode strings from Config.getConfigCustomerAddress() decide whether each
 * optional field is hidden ("") or hinted as optional ("opt") or required ("req"). setDataView
 * pushes loaded values into both the String fields and the widgets, so it needs onCreateView to
 * have run first.
 */
package com.obvofen.fragment.customer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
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
import com.obvofen.controller.customer.NewProfileController;
import com.obvofen.fragment.FragmentAbstract;
import com.obvofen.helper.RequestData;
import com.obvofen.helper.Utils;
import com.obvofen.model.customer.GenderConfig;

import java.util.ArrayList;
import java.util.Calendar;

public class FragmentProfile extends FragmentAbstract {

	/**
	 * Self reference handed to NewProfileController and RequestData, and used by setDataView to
	 * reach the setters.
	 */
	FragmentProfile profileFragment = this;
	View rootView;
	Button bt_save;
	EditText et_prefix, et_suffix, et_taxvat;
	TextView tv_date_birth;
	Spinner sp_gender;
	LinearLayout ll_gender;
	/**
	 * Written by the name and email watchers and by setDataView; setDataView then reads them back
	 * to fill the two fields.
	 */
	private String full_name = "", email = "";
	/**
	 * Filled only by the password watchers. setDataView never sets them, so they hold whatever the
	 * user last typed, or "".
	 */
	String current_pass = "", new_pass = "", confirm_pass = "";
	/**
	 * The birth date is kept as three strings. When the value comes from the picker, month is
	 * 1-based.
	 */
	String prefix = "", suffix = "", day = "", month = "", yearb = "", taxvat = "", gender = "";

	public static FragmentProfile newInstance() {
		FragmentProfile fragment = new FragmentProfile();
		// Listeners and setDataView act through this self reference. The field itself sets it, so
		// one the system re-creates through the plain constructor has it too.
		fragment.profileFragment = fragment;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(Rconfig.layout("fragment_profile"), container, false);
		Log.w("FragmentProfile: ", "onCreateView");
		// The profile is only requested for a signed-in customer; otherwise every field starts
		// empty.
		if (Utils.isSignInComplete())
			RequestData.requestProfile(rootView, profileFragment);
		TextView lable_profile = (TextView) rootView
				.findViewById(Rconfig.id("lable_profile"));
		lable_profile.setText(Html.fromHtml("<b>"
				+ Config.getText("Profile") + "</b>"));

		createPrefix();
		createSuffix();
		createTaxVat();
		createDateBirth();
		createGender();

		bt_save = (Button) rootView.findViewById(Rconfig.id("bt_save"));

		bt_save.setText(Config.getText("Save"));
		// The button background is a rounded rectangle in the app's main colour, with a 15-pixel
		// corner radius.
		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setColor(Config.getColorMain());
		gdDefault.setCornerRadius(15);
		bt_save.setBackgroundDrawable(gdDefault);

		final EditText et_fullname = (EditText) rootView
				.findViewById(Rconfig.id("et_fullname"));
		et_fullname.setHint(Config.getText("Name") + "(*)");
		et_fullname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The field is updated before clickSave runs, so the controller reads the new
				// text. This also fires when setDataView calls setText on the field.
				setFull_name(et_fullname.getText().toString());
				NewProfileController.clickSave(profileFragment, bt_save);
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
				NewProfileController.clickSave(profileFragment, bt_save);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		final EditText et_current_pass = (EditText) rootView
				.findViewById(Rconfig.id("et_current_pass"));
		et_current_pass.setHint(Config.getText("Current Password"));
		et_current_pass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Assigns the field directly rather than through setCurrent_pass, which has the
				// same effect.
				current_pass = et_current_pass.getText().toString();
				NewProfileController.clickSave(profileFragment, bt_save);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		final EditText et_new_pass = (EditText) rootView
				.findViewById(Rconfig.id("et_new_pass"));
		et_new_pass.setHint(Config.getText("New Password"));
		et_new_pass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				new_pass = et_new_pass.getText().toString();
				NewProfileController.clickSave(profileFragment, bt_save);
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
		et_confirm_pass.setHint(Config.getText("Confirm Password"));
		et_confirm_pass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				confirm_pass = et_confirm_pass.getText().toString();
				NewProfileController.clickSave(profileFragment, bt_save);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the form background hides the soft keyboard. The null check covers the
				// case where no view holds focus.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				View focused = getActivity().getCurrentFocus();
				if (focused != null) {
					imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
				}
			}
		});

		return rootView;
	}

	private void createPrefix() {
		et_prefix = (EditText) rootView
				.findViewById(Rconfig.id("et_prefix_show"));
		et_prefix.setHint(Config.getText("Prefix") + " (*)");
		// A mode other than "", "opt" or "req" matches no case, so the field stays visible with
		// the " (*)" hint set just above.
		switch (Config.getConfigCustomerAddress().getPrefix_show().toLowerCase()) {
			case "":
				et_prefix.setVisibility(View.GONE);
				break;
			case "opt":
				et_prefix.setHint(Config.getText("Prefix"));
				break;
			case "req":
				et_prefix.setHint(Config.getText("Prefix") + "(*)");
				break;
		}
		et_prefix.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setPrefix(et_prefix.getText().toString());
				NewProfileController.clickSave(profileFragment, bt_save);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void createSuffix() {
		et_suffix = (EditText) rootView
				.findViewById(Rconfig.id("et_suffix_show"));
		et_suffix.setHint(Config.getText("Suffix") + " (*)");
		// Same visibility and hint rules as the prefix field, driven by the suffix mode string.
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
		}
		et_suffix.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setSuffix(et_suffix.getText().toString());
				NewProfileController.clickSave(profileFragment, bt_save);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private DatePickerDialog.OnDateSetListener onDateSet = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// DatePicker months are zero-based, so picking 5 March 1990 gives monthOfYear 2,
			// sMonth 3, and the stored strings "5", "3" and "1990".
			int sMonth = monthOfYear + 1;
			setDay(dayOfMonth + "");
			setMonth(sMonth + "");
			setYearb(year + "");
			// Day and month are not zero-padded, and the string ends with a space, for example
			// "5/3/1990 ".
			String selectedDate = dayOfMonth + "/" + sMonth + "/" + year + " ";
			// When the mode is "", the text view is hidden again, although the picked date is
			// still stored in the fields above.
			switch (Config.getConfigCustomerAddress().getDob_show().toLowerCase()) {
				case "":
					tv_date_birth.setVisibility(View.GONE);
					break;
				case "opt":
					tv_date_birth.setText(Config.getText("Date of Birth") + ": " + selectedDate);
					break;
				case "req":
					tv_date_birth.setText(Config.getText("Date of Birth") + "(*): " + selectedDate);
					break;
			}
		}
	};

	private void createDateBirth() {
		tv_date_birth = (TextView) rootView.findViewById(Rconfig.id("tv_date_birth"));
		// Today's date is read once, when the view is built, not when the text view is tapped.
		Calendar cDate = Calendar.getInstance();
		final int cDay = cDate.get(Calendar.DAY_OF_MONTH);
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
		}
		tv_date_birth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog always opens on the date captured in createDateBirth, not on a date
				// picked earlier or loaded by setDataView.
				DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), onDateSet, cYear, cMonth,
						cDay);
				datePickerDialog.show();
			}
		});
	}

	private void createTaxVat() {
		et_taxvat = (EditText) rootView.findViewById(Rconfig.id("et_taxvat_show"));
		// The hint starts out marked required, and the switch below replaces it for the three
		// known modes.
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
		}
		et_taxvat.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setTaxvat(et_taxvat.getText().toString());
				NewProfileController.clickSave(profileFragment, bt_save);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void createGender() {

		ll_gender = (LinearLayout) rootView.findViewById(Rconfig.id("ll_gender"));
		sp_gender = (Spinner) ll_gender.findViewById(Rconfig.id("sp_gender"));

		TextView tv_gender = (TextView) ll_gender.findViewById(Rconfig.id("tv_gender"));
		tv_gender.setText(Config.getText("Gender") + "(*):");
		// The adapter is attached before the mode check. When the mode is "", the whole gender row
		// is hidden, but the spinner still has its entries.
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
		}

		sp_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner positions are shifted by one against the gender list: position 0 clears
				// the gender, and position 2 stores the label at list index 1.
				if (position == 0) {
					setGender("");
				} else {
					setGender(Config.getConfigCustomerAddress().getGenderConfig().get(position - 1).getLabel());
				}

				NewProfileController.clickSave(profileFragment, bt_save);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	// Position 0 is an empty entry meaning no gender selected
	class GenderAdapter extends BaseAdapter {

		LayoutInflater inflater;
		/**
		 * The list is replaced in the constructor by the configured gender list, which getView and
		 * getCount index.
		 */
		ArrayList<GenderConfig> genderConfigs = new ArrayList<GenderConfig>();

		public GenderAdapter(Context ctx) {
			genderConfigs = Config.getConfigCustomerAddress().getGenderConfig();
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			// The extra slot is the empty entry at position 0, so with 2 configured genders the
			// spinner shows 3 rows.
			return genderConfigs.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Rows carry no item object or id, so selections are resolved by position in
			// onItemSelected and setDataView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call, and convertView is not reused. BaseAdapter's
			// dropdown view also comes from this method, so the closed spinner and its list look
			// the same.
			View view = inflater.inflate(Rconfig.getId("layout_item_gender", "layout"), null);
			TextView textView = (TextView) view.findViewById(Rconfig.id("tv_gendername"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// The row shows the label translated through Config.getText, while onItemSelected
			// stores the raw label.
			if (position == 0)
				textView.setText("");
			else
				textView.setText(Config.getText(genderConfigs.get(position - 1).getLabel()));

			return view;
		}
	}

	/**
	 * Needs onCreateView to have run, because rootView, the EditText fields, tv_date_birth and
	 * sp_gender must already be assigned.
	 */
	public void setDataView(String user_name, String user_email, String prefix,
							String suffix, String day, String month, String year, String taxvat, String gender) {

		// The fields are set first. The setText calls below then fire the watchers, which write
		// the same values again and call clickSave once per field.
		profileFragment.setFull_name(user_name);
		profileFragment.setEmail(user_email);
		profileFragment.setPrefix(prefix);
		profileFragment.setSuffix(suffix);
		profileFragment.setGender(gender);
		profileFragment.setDay(day);
		profileFragment.setMonth(month);
		profileFragment.setTaxvat(taxvat);
		profileFragment.setYearb(year);

		EditText et_fullname = (EditText) rootView.findViewById(Rconfig
				.id("et_fullname"));
		et_fullname.setText(getFull_name());

		EditText et_email = (EditText) rootView.findViewById(Rconfig
				.id("et_email"));
		et_email.setText(getEmail());

		et_prefix.setText(getPrefix());

		et_suffix.setText(getSuffix());

		et_taxvat.setText(getTaxvat());

		// The text has no trailing space, unlike the picker's. If day, month and year are all
		// empty, the date part is just "//".
		String selectedDate = getDay() + "/" + getMonth() + "/" + getYearb();
		switch (Config.getConfigCustomerAddress().getDob_show().toLowerCase()) {
			case "":
				tv_date_birth.setVisibility(View.GONE);
				break;
			case "opt":
				tv_date_birth.setText(Config.getText("Date of Birth") + ": " + selectedDate);
				break;
			case "req":
				tv_date_birth.setText(Config.getText("Date of Birth") + "(*): " + selectedDate);
				break;
		}

		// An empty gender selects the blank row at position 0.
		if (gender.equals("")) {
			sp_gender.setSelection(0);
		} else {
			// The counter is incremented before the compare, so it equals the spinner position,
			// which is the list index plus one. A match on the first configured gender selects
			// position 1.
			int i = 0;
			for (GenderConfig genderConfig : Config.getConfigCustomerAddress()
					.getGenderConfig()) {
				i++;
				// The loop does not stop at a match, so with duplicate labels the last one wins.
				// With no match, the spinner keeps its current selection.
				if (genderConfig.getLabel().equals(gender)) {
					sp_gender.setSelection(i);
				}
			}
		}

	}

	/**
	 * Plain accessors. The watchers, the date listener, the spinner listener and setDataView write
	 * the form state through the setters.
	 */
	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCurrent_pass() {
		return current_pass;
	}

	public void setCurrent_pass(String current_pass) {
		this.current_pass = current_pass;
	}

	public String getNew_pass() {
		return new_pass;
	}

	public void setNew_pass(String new_pass) {
		this.new_pass = new_pass;
	}

	public String getConfirm_pass() {
		return confirm_pass;
	}

	public void setConfirm_pass(String confirm_pass) {
		this.confirm_pass = confirm_pass;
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

	public String getYearb() {
		return yearb;
	}

	public void setYearb(String yearb) {
		this.yearb = yearb;
	}

	public String getTaxvat() {
		return taxvat;
	}

	public void setTaxvat(String taxvat) {
		this.taxvat = taxvat;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
