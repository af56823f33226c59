/*
 * Passes the SKU of each plugin object in DATA to EventListener.setEvent and stores nothing on the
 * response.
 */
package com.obvofen.network.response.config;

import com.obvofen.config.Constants;
import com.obvofen.event.EventListener;
import com.obvofen.network.response.CoreResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetListPlugin extends CoreResponse {

    @Override
    public boolean parse(String json) {
        if (super.parse(json)) {
            try {
                JSONObject jsonResult = new JSONObject(json);
                // getJSONArray throws when DATA is missing, so unlike the list responses a
                // response without DATA returns false.
                JSONArray js_plugins = jsonResult.getJSONArray(Constants.DATA);
                for (int i = 0; i < js_plugins.length(); i++) {
                    JSONObject js_plugin = js_plugins.getJSONObject(i);
                    // An entry without SKU throws mid-loop, leaving the earlier SKUs already
                    // registered, and parse returns false.
                    EventListener.setEvent(js_plugin.getString(Constants.SKU));
                }
                return true;
            } catch (JSONException e) {

            }
        }
        return false;
    }
}
