/*
 * Gives a per-device id and a connectivity check.
 */
package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SystemUtil;

import java.util.UUID;

public class Util {
    private static final String DEVICE_ID = "eltator_device_id";

    /**
     * A stable device id: ANDROID_ID, or a random id kept in the preferences when there is none.
     */
    public static String getDeviceParams(Context context) {
        if (context == null) {
            return "";
        }
        // ANDROID_ID wins when present; the stored fallback is read only when it is null or empty.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = (String) SPUtils.get(context, DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            // A random UUID with its dashes removed is 32 hex characters, and it is saved so later
            // calls return the same id.
            id = UUID.randomUUID().toString().replace("-", "");
            SPUtils.put(context, DEVICE_ID, id);
        }
        return id;
    }

    public static boolean isNetworkConnected(Context context) {
        // True for both Wi-Fi and mobile; false with a null context or no connected active
        // network.
        return SystemUtil.getNetwordType(context) != SystemUtil.NETWORK_NONE;
    }
}
