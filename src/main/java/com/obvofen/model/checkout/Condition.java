/*
 * Holds one checkout condition and fills it from a JSON object through parse, while the getters
 * and setters give plain access to its four string fields.
 */
package com.obvofen.model.checkout;

import com.obvofen.config.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Condition {

    private String id;
    private String title;
    private String content;
    private String checkText;

    public String getCheckText() {
        return checkText;
    }

    public void setCheckText(String checkText) {
        this.checkText = checkText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Copies only the keys that are present, so absent keys keep their earlier values. The NAME
     * key fills title and the TITLE key fills checkText. Returns false if a read throws
     * JSONException, and any fields set before that point stay set.
     */
    public boolean parse(JSONObject jsonObject) {
        try {
            if (jsonObject.has(Constants.ID)) {
                this.id = jsonObject.getString(Constants.ID);
            }

            if (jsonObject.has(Constants.NAME)) {
                this.title = jsonObject.getString(Constants.NAME);
            }

            if (jsonObject.has(Constants.CONTENT)) {
                this.content = jsonObject.getString(Constants.CONTENT);
            }

            if (jsonObject.has(Constants.TITLE)) {
                this.checkText = jsonObject.getString(Constants.TITLE);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
