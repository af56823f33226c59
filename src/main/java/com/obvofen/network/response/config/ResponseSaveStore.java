/*
 * Declares no members, so its parsing and state come only from CoreResponse.
 */
package com.obvofen.network.response.config;

import com.obvofen.network.response.CoreResponse;

public class ResponseSaveStore extends CoreResponse {
}
