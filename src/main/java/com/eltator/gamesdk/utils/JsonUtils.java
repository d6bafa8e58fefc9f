/*
 * Wraps one shared Gson instance; Gson is thread-safe, so every caller reuses it.
 */
package com.eltator.gamesdk.utils;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson gson = new Gson();

    /**
     * Null for null, empty or unparsable text.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            // Only the message is logged; the caller just sees null.
            TwLogUtils.e("fromJson: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
