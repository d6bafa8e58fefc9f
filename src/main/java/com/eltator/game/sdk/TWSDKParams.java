/*
 * Wraps a string-to-string map of configuration values and converts them when read into boxed
 * typed values. Each typed getter returns null for a missing key and throws the parser's
 * NumberFormatException for malformed numbers, while getBoolean gives false for any text other
 * than "true" in any letter case.
 */
package com.eltator.game.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TWSDKParams {
    private Map<String, String> configs = new HashMap<String, String>();

    public TWSDKParams() {

    }

    public TWSDKParams(Map<String, String> maps) {
        this();
        // Copies each entry one at a time, so later changes to the source map do not reach these
        // params; a null map leaves them empty.
        if (maps != null) {
            for (String key : maps.keySet()) {
                put(key, maps.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public Boolean getBoolean(String key) {
        String val = getString(key);
        return val == null ? null : Boolean.parseBoolean(val);
    }

    public Byte getByte(String key) {
        String val = getString(key);
        return val == null ? null : Byte.parseByte(val);
    }

    public Double getDouble(String key) {
        String val = getString(key);
        return val == null ? null : Double.parseDouble(val);
    }

    public Float getFloat(String key) {
        String val = getString(key);
        return val == null ? null : Float.parseFloat(val);
    }

    public Integer getInt(String key) {
        String val = getString(key);
        return val == null ? null : Integer.parseInt(val);
    }

    public Long getLong(String key) {
        String val = getString(key);
        return val == null ? null : Long.parseLong(val);
    }

    public Short getShort(String key) {
        String val = getString(key);
        return val == null ? null : Short.parseShort(val);
    }

    public String getString(String key) {
        // A key stored with a null value also returns null, so contains can be true while this
        // returns null.
        if (configs.containsKey(key)) {
            return configs.get(key);
        }
        return null;
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    @Override
    public String toString() {
        // Writes one key=value line for each entry, in the HashMap's iteration order, which is not
        // specified.
        StringBuilder sb = new StringBuilder();
        Set<String> keys = configs.keySet();
        for (String key : keys) {
            sb.append(key);
            sb.append("=");
            sb.append(configs.get(key));
            sb.append("\n");
        }
        return sb.toString();
    }
}
