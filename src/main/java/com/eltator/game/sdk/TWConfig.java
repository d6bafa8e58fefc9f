/*
 * Copies settings from the game into the SDK's static state at init: the app id, key and context
 * go into TwBaseInfo, and the server host, read from manifest meta-data, goes into BaseService.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;

/**
 * Settings taken from the game at init.
 */
public class TWConfig {
    /** Manifest meta-data: the server every request goes to, e.g. "http://127.0.0.1:28931". */
    public static final String HOST_KEY = "ELTATOR_HOST";

    /**
     * TWSDK must already hold the app id and key, because both are read here; the app id is stored
     * as its decimal text.
     */
    public static void setAppInfo(Activity activity) {
        TwBaseInfo.gContext = activity;
        TwBaseInfo.gAppId = String.valueOf(TWSDK.getInstance().getAppID());
        TwBaseInfo.gAppKey = TWSDK.getInstance().getAppKey();
        TwConnectSDK.isEltator(); // fills TwBaseInfo.gChannelId
    }

    /**
     * An empty or missing ELTATOR_HOST leaves BaseService's host unchanged.
     */
    public static void setHostAddress(Activity activity) {
        String host = TWHttpUtils.getStringFromMateData(activity, HOST_KEY);
        if (!TextUtils.isEmpty(host)) {
            BaseService.setHost(host);
        }
    }
}
