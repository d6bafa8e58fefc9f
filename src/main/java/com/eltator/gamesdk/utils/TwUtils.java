/*
 * Finds resource ids by name at runtime and reads or writes preference values through SPUtils. The
 * methods that take no context use TwBaseInfo.gContext when it is set, and ContextHolder's context
 * otherwise.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

import com.eltator.gamesdk.net.status.TwBaseInfo;

/**
 * Resource ids by name, and the account values kept in the SDK's preferences.
 */
public class TwUtils {

    private static Context context() {
        return TwBaseInfo.gContext != null ? TwBaseInfo.gContext : ContextHolder.getContext();
    }

    public static int addRInfo(String type, String name) {
        return addRInfo(context(), type, name);
    }

    /**
     * Resolves the name through Resources.getIdentifier in the context's own package, so
     * addRInfo(ctx, "layout", "eltator_dialog_pay") gives that layout's R value. A name that does
     * not exist gives 0.
     */
    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(String name) {
        return context().getString(addRInfo("string", name));
    }

    public static String getStringKeyForValue(Context context, String key) {
        return SPUtils.prefs(context).getString(key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return SPUtils.prefs(context).getBoolean(key, false);
    }

    public static void setSharePreferences(Context context, String key, Object value) {
        SPUtils.put(context, key, value);
    }
}
