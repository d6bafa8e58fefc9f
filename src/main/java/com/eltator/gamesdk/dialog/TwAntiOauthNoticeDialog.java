/*
 * Shows the shared one-button common dialog with the given title and text. Both click listeners
 * are cleared, so no handler from an earlier use of that shared dialog stays attached.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;

/**
 * A one-button notice about the player's protection rules (anti-addiction, real name).
 */
public class TwAntiOauthNoticeDialog {
    public static void show(Activity activity, String content, String msg) {
        TwCommomDialog.getDefault()
                .setTitle(msg)
                .setContent(content)
                .setShowOneBtn(true)
                .setOneKeyMsg("我知道了")
                .setLeftClickListener(null)
                .setRightClickListener(null)
                .show(activity.getFragmentManager(), "TwAntiOauthNoticeDialog");
    }
}
