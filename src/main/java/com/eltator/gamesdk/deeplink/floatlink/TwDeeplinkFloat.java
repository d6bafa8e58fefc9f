package com.eltator.gamesdk.deeplink.floatlink;

import android.view.View;

/**
 * The back-to-link button shown when a deep link opened the game; login hides it.
 */
public class TwDeeplinkFloat {
    private static TwDeeplinkFloat instance;
    private View mLinkFloat;

    public static TwDeeplinkFloat getInstance() {
        if (instance == null) {
            instance = new TwDeeplinkFloat();
        }
        return instance;
    }

    public void hideLinkFloat() {
        // GONE also frees the button's space. With no button held, nothing happens.
        if (mLinkFloat != null) {
            mLinkFloat.setVisibility(View.GONE);
        }
    }
}
