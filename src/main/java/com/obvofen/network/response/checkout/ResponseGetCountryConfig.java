/*
 * Declares no members, so its parsing and state come only from CoreResponse.
 */
package com.obvofen.network.response.checkout;

import com.obvofen.network.response.CoreResponse;

public class ResponseGetCountryConfig extends CoreResponse {
}
