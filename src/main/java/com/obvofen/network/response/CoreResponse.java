/*
 * Base reply parser that the request and catalog response classes build on. parse keeps the raw
 * string, reads status and the first message, and decides success; subclasses call it first, then
 * read their own fields.
 */
package com.obvofen.network.response;

import com.obvofen.config.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreResponse {

  protected String mData;
  protected String mStatus;
  protected String mMessage;
  protected JSONObject mDataJson;

  public void setData(String data) {
    this.mData = data;
  }

  public String getData() {
    return mData;
  }

  public boolean parse(String response) {
    // The raw text is stored before parsing, so getData and getDataJson still return it when the
    // JSON is invalid.
    this.mData = response;
    try {
      JSONObject datas = new JSONObject(response);
      // mStatus is not reset first, so reusing this object on a reply without a status key keeps
      // the earlier status.
      if (datas.has(Constants.STATUS))
        this.mStatus = datas.getString(Constants.STATUS);
      if (datas.has(Constants.MESSAGE)) {
        // A message value that is not an array, or an empty array, throws JSONException here and
        // makes parse return false.
        JSONArray mess = datas.getJSONArray(Constants.MESSAGE);
        this.mMessage = mess.getString(0);
      }

      // A null status (no status key on a fresh response) or the fail status rejects the reply;
      // any other status value counts as success.
      if (this.mStatus == null || this.mStatus.equals(Constants.RESPONSE_STATUS_FAIL)) {
        return false;
      }

      return true;
    } catch (JSONException e) {
      return false;
    }
  }

  public JSONObject getDataJson() {
    // Parses mData again on each call. A null mData returns whatever was cached before, possibly
    // null. Bad JSON returns null and leaves the cache as it was.
    if (mData != null) {
      try {
        mDataJson = new JSONObject(mData);
      } catch (JSONException e) {
        return null;
      }

    }
    return mDataJson;
  }

  public String getStatus() {
    return mStatus;
  }

  public void setStatus(String mStatus) {
    this.mStatus = mStatus;
  }

  public String getMessage() {
    return mMessage;
  }

  public void setMessage(String mMessage) {
    this.mMessage = mMessage;
  }

}
