/*
 * Stand-in for the device-environment probe SDK (outside code that cannot be had): answers the
 * device facts the SDK itself reads.
 */
package com.hardy.safeverify;

import android.app.Activity;

import com.eltator.gamesdk.utils.SafeLibUtil;

import org.json.JSONObject;

public final class SafeManager {
    public static void env(Activity activity, CallBack callBack) {
        callBack.onComplete(SafeLibUtil.env(activity));
    }

    public interface CallBack {
        void onComplete(JSONObject data);
    }
}
