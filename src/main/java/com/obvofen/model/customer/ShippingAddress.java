package com.obvofen.model.customer;

/**
 * The shipping address of an order; same fields as BillingAddress.
 */
public class ShippingAddress extends BillingAddress {
}
