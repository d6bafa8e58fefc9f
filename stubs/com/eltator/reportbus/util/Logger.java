/*
 * Part of the analytics bus stand-in (outside code that cannot be had): its log.
 */
package com.eltator.reportbus.util;

public final class Logger {
    public static void i(String msg) {
        android.util.Log.i("ReportBus", String.valueOf(msg));
    }
}
