/*
 * Plain holder pairing a subtotal string with a list of Cart entries.
 */
package com.obvofen.helper;

import com.obvofen.model.checkout.Cart;

import java.util.ArrayList;

public class HelperCart {

	public String subtotal;
	
	public  ArrayList<Cart> carts;
}
