package com.obvofen.model.catalog.product;

import android.widget.RadioButton;

/**
 * A radio button of a GroupRadio and the option it stands for.
 */
public class RadioOption {
	public RadioButton radioButton;
	public Option option;

	public RadioOption(RadioButton radioButton, Option option) {
		this.radioButton = radioButton;
		this.option = option;
	}

	public RadioButton getRadioButton() {
		return radioButton;
	}

	public Option getOption() {
		return option;
	}
}
