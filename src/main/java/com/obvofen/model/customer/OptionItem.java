package com.obvofen.model.customer;

import com.obvofen.model.checkout.Option;

/**
 * An option chosen for an ordered product: title, value and price, as a cart line's option.
 */
public class OptionItem extends Option {

}
