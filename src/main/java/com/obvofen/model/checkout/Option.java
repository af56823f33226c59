/*
 * Holds one checkout option's title, value and price as strings, filled from a JSON object by
 * parse or set directly through the accessors.
 */
package com.obvofen.model.checkout;

import com.obvofen.config.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Option {

    /**
     * These are protected, so subclasses and classes in this package can reach them without the
     * accessors.
     */
    protected String option_title;
    protected String option_value;
    protected String option_price;

    public String getOption_title() {
        return option_title;
    }

    public void setOption_title(String option_title) {
        this.option_title = option_title;
    }

    public String getOption_value() {
        return option_value;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }

    public String getOption_price() {
        return option_price;
    }

    public void setOption_price(String option_price) {
        this.option_price = option_price;
    }

    /**
     * Reads price, title and value only when each key is present and leaves the rest untouched. A
     * JSONException makes it return false, and anything assigned before the failure is kept.
     */
    public boolean parse(JSONObject jsonObject) {
        try {
            if (jsonObject.has(Constants.OPTION_PRICE)) {
                this.option_price = jsonObject
                        .getString(Constants.OPTION_PRICE);
            }

            if (jsonObject.has(Constants.OPTION_TITLE)) {
                this.option_title = jsonObject
                        .getString(Constants.OPTION_TITLE);
            }

            if (jsonObject.has(Constants.OPTION_VALUE)) {
                this.option_value = jsonObject
                        .getString(Constants.OPTION_VALUE);
            }

            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
