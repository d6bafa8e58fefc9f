package com.eltator.gamesdk.log;

/**
 * The SDK's log lines, under the tag "eltator" unless one is given.
 */
public class Log {
    private static final String TAG = "eltator";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf logs a null message as "null".
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
