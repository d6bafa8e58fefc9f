package com.eltator.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Implemented by the game's or a channel's application class named in the manifest meta-data.
 */
public interface TWApplicationListener {
    /**
     * Named after the Application callbacks attachBaseContext, onConfigurationChanged and
     * onCreate.
     */
    void onTwProxyAttachBaseContext(Context base);

    void onTwProxyConfigurationChanged(Configuration config);

    void onTwProxyCreate();
}
