/*
 * Base for JSON-backed models: it holds a JSONObject set through setObject and reads strings or
 * arrays from it, returning null when a key is missing or holds the wrong type.
 */
package com.obvofen.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Abstract
{
	protected JSONObject object;
	
	/**
	 * The default rejects every input; subclasses override it.
	 */
	public boolean parse(JSONObject jsonObject)
	{
		return false;
	}
	
	public boolean hasKey(String key)
	{
		return object.has(key);
	}
	
	public String getData(String key)
	{
		String res = null;
		try
		{
			res = object.getString(key);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return res;
	}
	
	public JSONArray getArrayData(String key)
	{
		JSONArray json_data = null;
		try
		{
			json_data = object.getJSONArray(key);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json_data;
	}
	
	public void setObject(JSONObject object)
	{
		this.object = object;
	}
	
	public JSONObject getObject()
	{
		return this.object;
	}
}
