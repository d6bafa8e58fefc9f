package com.eltator.gamesdk.net.status;

import android.content.Context;

import com.eltator.gamesdk.net.model.LoginReturn;

/**
 * The SDK's global state: app identity, channel, device ids and the current login.
 */
public class TwBaseInfo {
    /**
     * Process-wide static state. The strings start as "", gContext and gTwLoginReturn as null
     * until set, and isHaveAccountUpgrade as 0.
     */
    public static String des = "";
    public static String gAppId = "";
    public static String gAppKey = "";
    public static String gChannelId = "";
    public static Context gContext;
    public static String gOAId = "";
    public static LoginReturn gTwLoginReturn;
    public static int isHaveAccountUpgrade;
}
