package com.eltator.logreport.sdk;

/**
 * A heartbeat reply: what the server asks the SDK to do with the player.
 */
public class HeartResult {
    /**
     * No setter or constructor assigns these, so they stay 0 or null, wrapper included, unless a
     * reflective parser fills them.
     */
    private int skipSession;
    private String playero;
    private Wrapper wrapper;

    public int getSkipSession() {
        return skipSession;
    }

    public String getPlayero() {
        return playero;
    }

    public Wrapper getWrapper() {
        return wrapper;
    }

    public static class Wrapper {
        private String antiOauthContent;
        private String msge;

        public String getAntiOauthContent() {
            return antiOauthContent;
        }

        public String getMsge() {
            return msge;
        }
    }
}
