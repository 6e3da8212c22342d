/*
 * Wraps a JSONObject: has, the getters that take defaults, and toString pass straight through,
 * while getJSONObject still throws for a missing or non-object value.
 */
package com.tencent.ysdk.libware.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject whose getString and getInt answer a default instead of throwing for a missing key.
 */
public class JsonWrapper {
    private final JSONObject json;

    public JsonWrapper(JSONObject json) {
        this.json = json;
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public String getString(String key) {
        // optString answers "" for a missing key and turns a value that is not a string into its
        // text.
        return json.optString(key);
    }

    public int getInt(String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    public JSONObject getJSONObject(String key) throws JSONException {
        return json.getJSONObject(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
