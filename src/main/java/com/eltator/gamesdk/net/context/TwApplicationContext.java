package com.eltator.gamesdk.net.context;

/**
 * Process-wide values shared by the network layer.
 */
public class TwApplicationContext {
    private static final TwApplicationContext instance = new TwApplicationContext();
    /**
     * Null until a caller sets it; shared by every user of shareContext.
     */
    public String UDID;

    public static TwApplicationContext shareContext() {
        return instance;
    }
}
