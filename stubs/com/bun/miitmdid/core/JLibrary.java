/*
 * Stand-in for the device identifier (MSA) SDK's loader (a device service that cannot be had):
 * keeps the context it is started with.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    static Context context;

    public static void InitEntry(Context ctx) {
        context = ctx;
    }
}
