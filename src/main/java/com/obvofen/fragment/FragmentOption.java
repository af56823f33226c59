/*
 * Builds the product option selectors at run time and keeps the chosen options, typed values and
 * prices in step as the user edits them. The constructor keeps the starting prices and price views
 * and finds ll_option in the detail view. createGroup (grouped products) or createOption (all
 * other products) then adds one block of views per CacheOption. Each listener updates the Option
 * carts and CacheOption fields, then calls updatePrice. updatePrice recomputes every shown price
 * from the starting prices and the whole option state on each change. createGroup sets grouped,
 * and that changes how updatePrice treats the starting prices.
 */
package com.obvofen.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obvofen.config.Config;
import com.obvofen.config.Rconfig;
import com.obvofen.helper.ViewIdGenerator;
import com.obvofen.model.catalog.product.CacheOption;
import com.obvofen.model.catalog.product.GroupRadio;
import com.obvofen.model.catalog.product.Option;
import com.obvofen.model.catalog.product.Product;
import com.obvofen.model.catalog.product.RadioOption;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Builds the option selectors of the detail screen into ll_option, one per CacheOption group. A
 * choice marks the chosen Options (option cart 1, otherwise -1), keeps typed values and grouped
 * quantities in the CacheOption, marks the group answered, and adds the chosen options' prices to
 * the price views handed over.
 */
public class FragmentOption {

	Product product;
	/**
	 * The four views updatePrice rewrites on every change; the floats below are the starting
	 * prices it adds the options to each time, so repeated updates never add on top of an earlier
	 * total.
	 */
	TextView re_price, special_price, excl_tax_price, incl_tax_price;
	float price_re, price_sp, price_ex, price_in;
	LinearLayout ll_option;
	Context context;
	/**
	 * Set only by createGroup; while true, updatePrice drops the starting prices as soon as one
	 * item counts.
	 */
	boolean grouped = false;

	public FragmentOption(Product product, TextView rePrice,
			TextView specialPrice, TextView exclTaxPrice, TextView inclTaxPrice,
			float priceRe, float priceSp, float priceEx, float priceIn,
			View productDetailView) {
		this.product = product;
		re_price = rePrice;
		special_price = specialPrice;
		excl_tax_price = exclTaxPrice;
		incl_tax_price = inclTaxPrice;
		price_re = priceRe;
		price_sp = priceSp;
		price_ex = priceEx;
		price_in = priceIn;
		ll_option = (LinearLayout) productDetailView.findViewById(Rconfig
				.id("ll_option"));
		context = productDetailView.getContext();
	}

	/**
	 * Grouped product: each group is one item with a quantity, 0 until the user types one.
	 */
	public void createGroup() {
		grouped = true;
		// Only the first Option of each group is used, so each group stands for a single item and
		// its quantity.
		for (final CacheOption cache : product.getOptions()) {
			final Option option = cache.getAllOption().get(0);
			// An item whose cart is not -1 keeps its quantity, so a rebuilt screen shows the
			// number typed before.
			if (option.getOptionCart() == -1) {
				cache.setNumber(0);
			}
			LinearLayout row = new LinearLayout(context);
			TextView title = new TextView(context);
			title.setText(cache.getOptionTitle() + " "
					+ Config.getPrice(Float.toString(option.getOptionPrice())));
			row.addView(title, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			EditText qty = new EditText(context);
			qty.setInputType(InputType.TYPE_CLASS_NUMBER);
			qty.setText("" + cache.getNumber());
			qty.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// An empty field counts as 0, so clearing it removes the item from the price
					// and unmarks the group.
					int number = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
					cache.setNumber(number);
					option.setOptionCart(number > 0 ? 1 : -1);
					cache.setCompleteRequired(number > 0);
					updatePrice();
				}
			});
			row.addView(qty);
			ll_option.addView(row);
		}
		// Runs once after the rows are built, so the prices match any quantities kept from before.
		updatePrice();
	}

	/**
	 * Radio and drop-down groups as radio buttons, checkbox and multiple select as check boxes,
	 * text as a text field, date and time as a field that opens the pickers.
	 */
	public void createOption() {
		for (CacheOption cache : product.getOptions()) {
			TextView tv_required = new TextView(context);
			// The star shows only for required groups; the same view is handed to GroupRadio for
			// radio groups.
			tv_required.setText(cache.isRequired() ? " *" : "");
			tv_required.setTextColor(Color.RED);
			LinearLayout title = new LinearLayout(context);
			title.addView(createTitle(cache));
			title.addView(tv_required);
			ll_option.addView(title);

			// Every type not named here, such as radio and drop-down, falls to the radio buttons.
			switch (cache.getOptionType()) {
				case "checkbox":
				case "multiple":
					// Defaults are chosen before the views are built, so the check boxes and radio
					// buttons start checked from the option carts.
					chooseDefault(cache, true);
					createCheckBox(cache);
					break;
				case "text":
					createText(cache);
					break;
				case "date":
				case "time":
				case "date_time":
					createDate(cache);
					break;
				default:
					chooseDefault(cache, false);
					createRadio(cache, tv_required);
					break;
			}
		}
		// One price update after all groups, so the defaults chosen above are already in the shown
		// prices.
		updatePrice();
	}

	/**
	 * A group whose one option has no value of its own (text, date, time) shows its price here.
	 */
	private TextView createTitle(CacheOption cache) {
		TextView title = new TextView(context);
		Option first = cache.getAllOption().get(0);
		// Example: a text group titled Note, whose option has an empty value and price 2, reads
		// "Note + " followed by the formatted price 2.
		title.setText(Html.fromHtml("<b>" + cache.getOptionTitle() + "</b>"
				+ (first.getOptionValue().equals("") ? getLabel(first) : "")));
		return title;
	}

	private String getLabel(Option option) {
		// A price of 0 or less leaves the label as the bare value, with no price shown.
		if (option.getOptionPrice() > 0) {
			return option.getOptionValue() + " + "
					+ Config.getPrice(Float.toString(option.getOptionPrice()));
		}
		return option.getOptionValue();
	}

	/**
	 * Chooses the options marked default in a group nobody has answered yet; one of them only
	 * when the group takes one choice.
	 */
	private void chooseDefault(CacheOption cache, boolean many) {
		// A group already answered keeps its choices; the defaults apply only on the first build.
		if (cache.isCompleteRequired()) {
			return;
		}
		for (Option option : cache.getAllOption()) {
			if (option.getIsDefault().equals("1")) {
				option.setOptionCart(1);
				cache.setCompleteRequired(true);
				// Radio and drop-down groups stop at the first default, so at most one of their
				// options is marked by this loop.
				if (!many) {
					return;
				}
			}
		}
	}

	private void createRadio(CacheOption cache, TextView tv_required) {
		RadioGroup radioGroup = new RadioGroup(context);
		ArrayList<RadioOption> radioOptions = new ArrayList<RadioOption>();
		for (Option option : cache.getAllOption()) {
			RadioButton radio = new RadioButton(context);
			// Each button needs an id of its own, because the listener tells the chosen option by
			// comparing button ids with checkedId.
			radio.setId(ViewIdGenerator.generateViewId());
			radio.setText(getLabel(option));
			// The states are set before the listener is attached, so building the group changes no
			// cart.
			radio.setChecked(option.getOptionCart() != -1);
			radioGroup.addView(radio);
			radioOptions.add(new RadioOption(radio, option));
		}
		final GroupRadio groupRadio = new GroupRadio(radioGroup, radioOptions,
				cache.getOptionTypeId(), tv_required);
		groupRadio.setCacheOption(cache);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (RadioOption radioOption : groupRadio.getRadioOption()) {
					// Exactly one option of the group ends with cart 1 and the rest with -1,
					// whatever was chosen before.
					radioOption.getOption().setOptionCart(
							radioOption.getRadioButton().getId() == checkedId ? 1 : -1);
				}
				groupRadio.getCacheOption().setCompleteRequired(true);
				updatePrice();
			}
		});
		ll_option.addView(radioGroup);
	}

	private void createCheckBox(final CacheOption cache) {
		for (final Option option : cache.getAllOption()) {
			CheckBox checkBox = new CheckBox(context);
			checkBox.setText(getLabel(option));
			checkBox.setChecked(option.getOptionCart() != -1);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					option.setOptionCart(isChecked ? 1 : -1);
					// The group counts as answered while any of its options is still checked, so
					// unchecking the last one unmarks it.
					boolean complete = false;
					for (Option other : cache.getAllOption()) {
						complete |= other.getOptionCart() != -1;
					}
					cache.setCompleteRequired(complete);
					updatePrice();
				}
			});
			ll_option.addView(checkBox);
		}
	}

	private void createText(final CacheOption cache) {
		EditText editText = new EditText(context);
		// Shows the value kept in the CacheOption, so text typed before a rebuild comes back.
		editText.setText(cache.getOptionValue());
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				cache.setOptionValue(s.toString());
				// Clearing the field unmarks the group; updatePrice then stops counting it,
				// because its value is empty.
				cache.setCompleteRequired(s.length() > 0);
				updatePrice();
			}
		});
		ll_option.addView(editText);
	}

	/**
	 * The value is kept as yyyy-MM-dd, HH:mm or both: date_time asks for the date, then the time.
	 */
	private void createDate(final CacheOption cache) {
		final String type = cache.getOptionType();
		final TextView tv_value = new TextView(context);
		tv_value.setHint(type.equals("date") ? "YYYY-MM-DD"
				: type.equals("time") ? "HH:MM" : "YYYY-MM-DD HH:MM");
		tv_value.setText(cache.getOptionValue());
		tv_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Calendar now = Calendar.getInstance();
				// One-element array, so the date listener can store the date for the time listener
				// to read.
				final String[] date = { "" };
				final TimePickerDialog.OnTimeSetListener onTime = new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						setValue(cache, tv_value, date[0] + String.format(Locale.US,
								"%02d:%02d", hour, minute));
					}
				};
				// A time-only group skips the date picker, so date[0] stays empty and the value is
				// just HH:mm.
				if (type.equals("time")) {
					new TimePickerDialog(context, onTime, now.get(Calendar.HOUR_OF_DAY),
							now.get(Calendar.MINUTE), true).show();
					return;
				}
				new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// Picker months start at 0, so the first month becomes "01"; the padding
						// keeps the yyyy-MM-dd shape.
						date[0] = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
						if (type.equals("date")) {
							setValue(cache, tv_value, date[0]);
						} else {
							// The space separates the date from the time that onTime appends after
							// the second picker.
							date[0] += " ";
							// Both pickers start at the current time on every tap, not at the
							// value already stored.
							new TimePickerDialog(context, onTime, now.get(Calendar.HOUR_OF_DAY),
									now.get(Calendar.MINUTE), true).show();
						}
					}
				}, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
						now.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		ll_option.addView(tv_value);
	}

	/**
	 * Only a picked date or time reaches here, so the group is marked answered with no emptiness
	 * check.
	 */
	private void setValue(CacheOption cache, TextView tv_value, String value) {
		tv_value.setText(value);
		cache.setOptionValue(value);
		cache.setCompleteRequired(true);
		updatePrice();
	}

	/**
	 * Shows the starting prices plus the prices of the chosen options (times the quantity of a
	 * grouped item); a text, date or time group counts once it holds a value. The tax views add
	 * the option's own tax prices where it has them. A grouped product starts at its cheapest
	 * item, so once items are chosen their total is shown alone.
	 */
	private void updatePrice() {
		float add = 0, add_ex = 0, add_in = 0;
		float re = price_re, sp = price_sp, ex = price_ex, in = price_in;
		for (CacheOption cache : product.getOptions()) {
			for (Option option : cache.getAllOption()) {
				// An option counts when its cart is set or its group holds a typed value; a text,
				// date or time group with a value therefore counts all of its options.
				if (option.getOptionCart() == -1 && cache.getOptionValue().equals("")) {
					continue;
				}
				if (grouped) {
					// Example: grouped items at 10 (quantity 2) and 5 (quantity 0, skipped); the
					// starting prices drop to 0 and 20 is shown.
					re = sp = ex = in = 0;
				}
				float price = option.getOptionPrice();
				float price_ex_option = price, price_in_option = price;
				// -1 means no separate price; the ShowPriceV2 values, when present, replace this
				// one.
				if (option.getOption_price_incl_tax() != -1) {
					price_in_option = option.getOption_price_incl_tax();
				}
				if (option.getShowPriceV2() != null) {
					if (option.getShowPriceV2().getExclTax() != -1) {
						price_ex_option = option.getShowPriceV2().getExclTax();
					}
					if (option.getShowPriceV2().getInclTax() != -1) {
						price_in_option = option.getShowPriceV2().getInclTax();
					}
				}
				// Every counted option is multiplied by its group's number; a starting price of
				// 100 with a chosen option of 5 and number 1 shows 105.
				add += price * cache.getNumber();
				add_ex += price_ex_option * cache.getNumber();
				add_in += price_in_option * cache.getNumber();
			}
		}
		re_price.setText(Config.getPrice(Float.toString(re + add)));
		special_price.setText(Html.fromHtml("<font color='red'>"
				+ Config.getPrice(Float.toString(sp + add)) + "</font>"));
		excl_tax_price.setText(Html.fromHtml("<font color='grey'>"
				+ Config.getText("Excl. Tax") + ": </font>   <font color='red'>"
				+ Config.getPrice("" + (ex + add_ex)) + "</font>"));
		incl_tax_price.setText(Html.fromHtml("<font color='grey'>"
				+ Config.getText("Incl. Tax") + ": </font>   <font color='red'>"
				+ Config.getPrice("" + (in + add_in)) + "</font>"));
	}
}
