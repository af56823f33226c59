/*
 * Holder that ties a RadioGroup to the RadioOption list it shows, the option type id, a TextView
 * for the required marker, and a CacheOption attached later.
 */
package com.obvofen.model.catalog.product;

import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class GroupRadio {
	public RadioGroup radioGroup;
	public ArrayList<RadioOption> radioOption;
	public int optionTypeId;
	public TextView tv_required;
	/**
	 * Null until setCacheOption runs; the constructor does not take it.
	 */
	CacheOption cacheOption;

	public GroupRadio(RadioGroup radioGroup,
			ArrayList<RadioOption> radioOption, int optionTypeId, TextView tv_required) {
		this.radioGroup = radioGroup;
		// The list reference is stored as given, so later changes by the caller show through
		// getRadioOption.
		this.radioOption = radioOption;
		this.optionTypeId = optionTypeId;
		this.tv_required = tv_required;
	}

	public int getOptionTypeId() {
		return optionTypeId;
	}

	public RadioGroup getRadioGroup() {
		return radioGroup;
	}

	public TextView getTextRequired() {
		return tv_required;
	}

	public ArrayList<RadioOption> getRadioOption() {
		return radioOption;
	}

	public void setCacheOption(CacheOption cacheOption) {
		this.cacheOption = cacheOption;
	}

	public CacheOption getCacheOption() {
		return this.cacheOption;
	}
}
