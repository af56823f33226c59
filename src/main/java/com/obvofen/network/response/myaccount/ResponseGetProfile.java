package com.obvofen.network.response.myaccount;

/**
 * The reply of customer/get_profile/: the customer in the first element of data, read as
 * ResponseSignIn reads it.
 */
public class ResponseGetProfile extends ResponseSignIn {

}
