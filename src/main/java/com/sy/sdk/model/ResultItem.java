/*
 * Read-only view over one JSON object that turns absent or wrongly typed values into defaults
 * instead of exceptions. Nested objects and arrays are wrapped as further ResultItems, so callers
 * walk a response with getItem and getItems and read the leaf values with getString or
 * getIntValue.
 */
package com.sy.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/*
 * 接口返回的JSON数据
 */
public class ResultItem {
	private JSONObject json;

	public ResultItem(JSONObject json) {
		// A null object becomes an empty one, so every getter still works and returns its default.
		this.json = json == null ? new JSONObject() : json;
	}

	public String getString(String key) {
		// isNull is true for both an absent key and JSON null, so {"a":null} gives "" rather than
		// the text "null" that optString would return.
		return json.isNull(key) ? "" : json.optString(key);
	}

	public int getIntValue(String key) {
		// Returns 0 when the key is absent or the value is not numeric; a numeric string such as
		// "12" is read as 12.
		return json.optInt(key);
	}

	public boolean getBooleanValue(String key, int value) {
		// Compares the int with value; an absent key reads as 0, so getBooleanValue("k", 0) is
		// true when "k" is absent.
		return getIntValue(key) == value;
	}

	public ResultItem getItem(String key) {
		JSONObject object = json.optJSONObject(key);
		return object == null ? null : new ResultItem(object);
	}

	public List<ResultItem> getItems(String key) {
		JSONArray array = json.optJSONArray(key);
		// Null, not an empty list, when the key is absent or not an array; an empty array gives an
		// empty list.
		if (array == null) {
			return null;
		}
		List<ResultItem> items = new ArrayList<ResultItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			// Elements that are not objects are skipped: [{"a":1}, 5, {"b":2}] yields two items.
			if (object != null) {
				items.add(new ResultItem(object));
			}
		}
		return items;
	}
}
