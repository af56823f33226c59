/*
 * Callback through which each request class hands back its parsed response, or null with false.
 */
package com.obvofen.network.delegate;

import com.obvofen.network.response.CoreResponse;

public interface Delegate {

	void success(CoreResponse resp, boolean success);
}
