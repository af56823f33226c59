/*
 * Holds a checkout's price totals as display strings, filled from a JSON object by parse or by the
 * setters. Each amount field starts as an empty string, which stands for "not supplied", and parse
 * only overwrites fields whose key is present, so repeated parses merge into the same object.
 * isEmpty reads those string fields to tell whether any total arrived at all. A nested PriceV2 is
 * built and parsed on its own and kept only when its own parse reports success.
 */
package com.obvofen.model.checkout;

import com.obvofen.config.Constants;
import com.obvofen.model.catalog.product.PriceV2;

import org.json.JSONException;
import org.json.JSONObject;

public class TotalPrice {

    /**
     * Never set by parse; it only changes through setCurrencySymbol, and isEmpty ignores it.
     */
    protected String currency_symbol = "";

    protected String subtotal = "";
    protected String subtotal_excl_tax = "";
    protected String subtotal_incl_tax = "";

    protected String discount = "";

    protected String shipping_handling = "";
    protected String shipping_handling_incl_tax = "";
    protected String shipping_handling_excl_tax = "";

    protected String tax = "";

    protected String grand_total = "";
    protected String grand_total_incl_tax = "";
    protected String grand_total_excl_tax = "";

    /**
     * Stays null until setPriceV2 is called or parse meets a nested price object whose own parse
     * returns true.
     */
    protected PriceV2 mPriceV2;

    public TotalPrice() {

    }

    /**
     * True only when all eleven amount strings are still empty; the currency symbol and mPriceV2
     * are not checked. For example, after parsing an object holding only the subtotal key, this
     * returns false. Because equals is called on each field, the setters should not be given null.
     */
    public boolean isEmpty() {
        return subtotal.equals("") && subtotal_excl_tax.equals("")
                && subtotal_incl_tax.equals("") && discount.equals("")
                && shipping_handling.equals("")
                && shipping_handling_incl_tax.equals("")
                && shipping_handling_excl_tax.equals("") && tax.equals("")
                && grand_total.equals("") && grand_total_incl_tax.equals("")
                && grand_total_excl_tax.equals("");
    }

    public void setCurrencySymbol(String currency) {
        currency_symbol = currency;
    }

    public String getCurrencySymbol() {
        return currency_symbol;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getSubtotal_excl_tax() {
        return subtotal_excl_tax;
    }

    public void setSubtotal_excl_tax(String subtotal_excl_tax) {
        this.subtotal_excl_tax = subtotal_excl_tax;
    }

    public String getSubtotal_incl_tax() {
        return subtotal_incl_tax;
    }

    public void setSubtotal_incl_tax(String subtotal_incl_tax) {
        this.subtotal_incl_tax = subtotal_incl_tax;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getShipping_handling() {
        return shipping_handling;
    }

    public void setShipping_handling(String shipping_handling) {
        this.shipping_handling = shipping_handling;
    }

    public String getShipping_handling_incl_tax() {
        return shipping_handling_incl_tax;
    }

    public void setShipping_handling_incl_tax(String shipping_handling_incl_tax) {
        this.shipping_handling_incl_tax = shipping_handling_incl_tax;
    }

    public String getShipping_handling_excl_tax() {
        return shipping_handling_excl_tax;
    }

    public void setShipping_handling_excl_tax(String shipping_handling_excl_tax) {
        this.shipping_handling_excl_tax = shipping_handling_excl_tax;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public String getGrand_total_incl_tax() {
        return grand_total_incl_tax;
    }

    public void setGrand_total_incl_tax(String grand_total_incl_tax) {
        this.grand_total_incl_tax = grand_total_incl_tax;
    }

    public String getGrand_total_excl_tax() {
        return grand_total_excl_tax;
    }

    public void setGrand_total_excl_tax(String grand_total_excl_tax) {
        this.grand_total_excl_tax = grand_total_excl_tax;
    }

    public PriceV2 getPriceV2() {
        return mPriceV2;
    }

    public void setPriceV2(PriceV2 mPriceV2) {
        this.mPriceV2 = mPriceV2;
    }

    /**
     * Returns false when any JSONException is raised. There is no rollback, so fields assigned
     * before the failing key keep their new values. Keys that are missing leave the current value
     * untouched rather than resetting it to empty.
     */
    public boolean parse(JSONObject json) {
        boolean result = true;
        try {
            // Each block below tests the key with has before reading it, so an absent key never
            // throws; only a key that is present but unreadable can end the parse early.
            if (json.has(Constants.SUBTOTAL)) {
                subtotal = json.getString(Constants.SUBTOTAL);
            }

            if (json.has(Constants.SUBTOTAL_EXCL_TAX)) {
                subtotal_excl_tax = json.getString(Constants.SUBTOTAL_EXCL_TAX);
            }

            if (json.has(Constants.SUBTOTAL_INCL_TAX)) {
                subtotal_incl_tax = json.getString(Constants.SUBTOTAL_INCL_TAX);
            }

            if (json.has(Constants.DISCOUNT)) {
                discount = json.getString(Constants.DISCOUNT);
            }

            if (json.has(Constants.SHIPPING_HAND)) {
                shipping_handling = json.getString(Constants.SHIPPING_HAND);
            }

            if (json.has(Constants.SHIPPING_HAND_INCL_TAX)) {
                shipping_handling_incl_tax = json
                        .getString(Constants.SHIPPING_HAND_INCL_TAX);
            }

            if (json.has(Constants.SHIPPING_HAND_EXCL_TAX)) {
                shipping_handling_excl_tax = json
                        .getString(Constants.SHIPPING_HAND_EXCL_TAX);
            }

            if (json.has(Constants.GRAND_TOTAL_EXCL_TAX)) {
                grand_total_excl_tax = json
                        .getString(Constants.GRAND_TOTAL_EXCL_TAX);
            }

            if (json.has(Constants.GRAND_TOTAL_INCL_TAX)) {
                grand_total_incl_tax = json
                        .getString(Constants.GRAND_TOTAL_INCL_TAX);
            }

            if (json.has(Constants.GRAND_TOTAL)) {
                grand_total = json.getString(Constants.GRAND_TOTAL);
            }

            if (json.has(Constants.TAX)) {
                tax = json.getString(Constants.TAX);
            }

            // getJSONObject throws if this key holds something other than an object. In that case
            // every earlier field is already set, yet the method still returns false.
            if (json.has(Constants.SHOW_PRICE_V2)) {
                JSONObject priceV2Obj = json.getJSONObject(Constants.SHOW_PRICE_V2);
                // A fresh PriceV2 is parsed first and assigned only on success, so a failed nested
                // parse keeps any earlier mPriceV2 and does not change the overall result.
                PriceV2 priceV2 = new PriceV2();
                if(priceV2.parse(priceV2Obj)){
                    this.mPriceV2 = priceV2;
                }
            }
        } catch (JSONException e) {
            // Later keys are skipped once the exception is raised, because the whole sequence of
            // reads shares this one try block.
            result = false;
        }
        return result;
    }
}
