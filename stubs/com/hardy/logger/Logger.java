/*
 * Stand-in for the hardy logger library (outside code that cannot be had): formats and logs.
 */
package com.hardy.logger;

import android.util.Log;

public final class Logger {
    public static void e(String format, Object... args) {
        Log.e("hardy", String.format(format, args));
    }
}
