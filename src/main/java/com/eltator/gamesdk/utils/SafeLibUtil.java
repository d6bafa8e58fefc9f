/*
 * Builds a JSON object of build facts plus the wlan0 hardware address. env does not let a
 * JSONException escape; if one put fails, the returned object simply holds fewer keys.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device environment facts for the install and simulator reports.
 */
public class SafeLibUtil {

    /**
     * The device's facts; "virtual" is 1 when the build looks like an emulator.
     */
    public static JSONObject env(Context context) {
        JSONObject object = new JSONObject();
        try {
            // String.valueOf turns a null fingerprint into "null", so the checks below cannot
            // throw.
            String fingerprint = String.valueOf(Build.FINGERPRINT);
            // Emulator guess: a fingerprint starting with generic or containing emulator or
            // robolectric, or goldfish hardware. A device matching none of these reports 0.
            boolean virtual = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                    || fingerprint.contains("robolectric") || String.valueOf(Build.HARDWARE).contains("goldfish");
            object.put("virtual", virtual ? 1 : 0);
            object.put("brand", Build.BRAND);
            object.put("model", Build.MODEL);
            object.put("fingerprint", fingerprint);
            object.put("sdk_int", Build.VERSION.SDK_INT);
            object.put("mac", getMacAddress(context));
        } catch (JSONException e) {
            TwLogUtils.e(e.getMessage());
        }
        return object;
    }

    /**
     * The wlan0 hardware address, or the placeholder Android gives apps when it hides it.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Skips every interface except wlan0, and any interface without an address.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase digits and a colon, for example 0A:1B:, and
                    // the trailing colon is cut below.
                    sb.append(String.format("%02X:", b));
                }
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception ignored) {
        }
        // Reached when no wlan0 address was found or listing the interfaces failed.
        return "02:00:00:00:00:00";
    }
}
