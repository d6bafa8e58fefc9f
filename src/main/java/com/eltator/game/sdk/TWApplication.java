package com.eltator.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.eltator.gamesdk.utils.TwCrashHandlerInfoUtils;

/**
 * The game's Application (or its base): hands the app's start to TWSDK and keeps crash logs for
 * the next start's upload.
 */
public class TWApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The SDK hears of the app as soon as the base context is attached, before onCreate.
        TWSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed before TWSDK's onAppCreate, so that call already runs with the crash handler
        // in place.
        TwCrashHandlerInfoUtils.install(this);
        TWSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TWSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
