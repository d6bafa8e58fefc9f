/*
 * Part of the analytics bus stand-in (outside code that cannot be had): where events and
 * heartbeats go.
 */
package com.eltator.reportbus.util;

public final class UrlConfig {
    private final String eventUrl;
    private final String heartUrl;

    private UrlConfig(String eventUrl, String heartUrl) {
        this.eventUrl = eventUrl;
        this.heartUrl = heartUrl;
    }

    public static UrlConfig createUriConfig(String eventUrl, String heartUrl) {
        return new UrlConfig(eventUrl, heartUrl);
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public String getHeartUrl() {
        return heartUrl;
    }
}
