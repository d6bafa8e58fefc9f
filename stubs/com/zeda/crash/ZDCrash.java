/*
 * Stand-in for the crash-reporting SDK (outside code that cannot be had): keeps the device id it
 * is given.
 */
package com.zeda.crash;

public final class ZDCrash {
    private static final ZDCrash instance = new ZDCrash();
    private String oaid;

    public static ZDCrash getInstance() {
        return instance;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
