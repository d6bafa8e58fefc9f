/*
 * Stand-in for the device identifier (MSA) SDK (a device service that cannot be had): this device
 * supports no OAID, so every request is answered "not supported".
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class MdidSdkHelper {
    public static final int INIT_OK = 0;
    public static final int DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return DEVICE_NOSUPPORT;
    }

    public interface IdSupplier {
        String getOAID();

        String getVAID();

        String getAAID();
    }

    public interface IIdentifierListener {
        void OnSupport(boolean isSupport, IdSupplier supplier);
    }
}
