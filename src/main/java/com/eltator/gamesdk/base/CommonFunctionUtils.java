/*
 * Reads SDK settings and app facts for requests. Three ids come from manifest meta-data under
 * fixed ELTATOR_ keys, and the version name and code come from the app's own package info. It can
 * also check whether another package is installed and whether a network is connected. The id and
 * version getters return an empty string or zero instead of throwing when the context is null or
 * the lookup fails.
 */
package com.eltator.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.ContextHolder;

public class CommonFunctionUtils {

    public static String getAgentId(Context context) {
        return context == null ? "" : TWHttpUtils.getStringFromMateData(context, "ELTATOR_AGENTID");
    }

    public static String getSiteId(Context context) {
        return context == null ? "" : TWHttpUtils.getStringFromMateData(context, "ELTATOR_SITEID");
    }

    public static String getCorpsId(Context context) {
        return context == null ? "" : TWHttpUtils.getStringFromMateData(context, "ELTATOR_CORPSID");
    }

    /**
     * Catches any exception, so a failed lookup comes back as null, which the callers turn into an
     * empty name or code zero.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersion(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Returns the same versionName string as getVersion.
     */
    public static String getVersionName(Context context) {
        return getVersion(context);
    }

    /**
     * versionCode is deprecated on newer platforms but is still read here; a missing package info
     * gives 0.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = context == null ? null : packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A null context falls back to the process context that ContextHolder holds.
     */
    public static boolean isNetWorkAvailable(Context context) {
        return Util.isNetworkConnected(context != null ? context : ContextHolder.getContext());
    }
}
