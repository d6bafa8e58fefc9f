package com.eltator.gamesdk.net.model;

/**
 * state.php reply: "1" for the own platform, anything else for the channel's.
 */
public class WxPlatform extends BaseData {
    /**
     * Kept as text, so compare it with "1" as a string, not as a number.
     */
    private String platform;

    public String getPlatform() {
        return platform;
    }
}
