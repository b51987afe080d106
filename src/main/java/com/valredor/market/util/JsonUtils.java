package com.valredor.market.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON building without checked exceptions.
 */
public class JsonUtils {

    /**
     * Puts the value under the key; a value JSONObject refuses (e.g. NaN) is printed and skipped.
     */
    public static void putValue(JSONObject json, String key, Object value) {
        try {
            // JSONObject.put with a null value removes the key instead.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the value to the end of the array.
     */
    public static void addValue(JSONArray array, Object value) {
        // JSONArray.put(Object) throws no checked exception, so no catch is needed.
        array.put(value);
    }
}
