/*
 * Passes error and info messages unchanged to the SDK's Log class.
 */
package com.eltator.gamesdk.utils;

import com.eltator.gamesdk.log.Log;

public class TwLogUtils {
    public static void e(String msg) {
        Log.e(msg);
    }

    public static void i(String msg) {
        Log.i(msg);
    }
}
