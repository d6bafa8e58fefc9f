/*
 * Thin builder over the shared common dialog singleton. Each setter configures that one dialog and
 * returns this for chaining, and show and dismiss act on it too. Settings made here therefore stay
 * for the next user of the common dialog.
 */
package com.eltator.gamesdk.dialog;

import android.app.FragmentManager;
import android.view.View;

/**
 * Tip asking the player to bind a phone; confirm runs the given listener.
 */
public class TwShowBindPhoneTipsDialog {
    private static TwShowBindPhoneTipsDialog instance;

    public static TwShowBindPhoneTipsDialog getDefault() {
        if (instance == null) {
            instance = new TwShowBindPhoneTipsDialog();
        }
        return instance;
    }

    public TwShowBindPhoneTipsDialog setContent(String content) {
        TwCommomDialog.getDefault().setTitle("绑定手机").setContent(content).setShowOneBtn(false);
        return this;
    }

    public TwShowBindPhoneTipsDialog setListener(View.OnClickListener listener) {
        // Clearing the left listener keeps a left-button handler set by an earlier caller from
        // running.
        TwCommomDialog.getDefault().setLeftClickListener(null).setRightClickListener(listener);
        return this;
    }

    public void show(FragmentManager manager, String tag) {
        TwCommomDialog.getDefault().show(manager, tag);
    }

    public void dismiss() {
        TwCommomDialog.getDefault().dismiss();
    }
}
