package com.eltator.game.sdk.utils;

import android.os.SystemClock;

public class IsFastClickUtils {
    private static long lastClickTime;

    /**
     * True when called again within the given milliseconds of the last call.
     */
    public static synchronized boolean isFastClick(long ms) {
        long now = SystemClock.elapsedRealtime();
        // The first call is never fast. A fast call keeps the old time, so the window counts from
        // the last accepted click.
        if (lastClickTime != 0 && now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
