/*
 * Lazily created singleton that is not synchronized.
 */
package com.eltator.gamesdk;

import android.app.Activity;

import com.eltator.game.sdk.connect.TwConnectSDK;

/**
 * Account actions the SDK's own screens trigger.
 */
public class TwAPI {
    private static TwAPI instance;

    public static TwAPI getInstance() {
        if (instance == null) {
            instance = new TwAPI();
        }
        return instance;
    }

    /**
     * Passes the activity straight to the connect SDK's logout.
     */
    public void logout(Activity activity) {
        TwConnectSDK.getInstance().sdkLogout(activity);
    }
}
