package com.eltator.gamesdk.widget;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value order details handed to the pay helpers.
 */
public class TwTransferInfo {
    private final Map<String, String> values = new HashMap<>();

    public TwTransferInfo(Map<String, String> values) {
        // Copies the entries, so later changes to the caller's map don't show here; a missing key
        // gives null.
        this.values.putAll(values);
    }

    public String getValueByKey(String key) {
        return values.get(key);
    }
}
