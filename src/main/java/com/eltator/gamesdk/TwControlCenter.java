/*
 * Opens the pay dialog on the given activity's fragment manager, filled with the caller's pay
 * parameters.
 */
package com.eltator.gamesdk;

import android.app.Activity;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.dialog.TwPayDialog;

/**
 * Opens the own platform's pay screen.
 */
public class TwControlCenter {
    private static TwControlCenter instance;

    public static TwControlCenter getInstance() {
        if (instance == null) {
            instance = new TwControlCenter();
        }
        return instance;
    }

    public void pay(Activity activity, TWPayParams params) {
        // A new dialog is made for each call, so parameters from an earlier pay never carry over.
        TwPayDialog dialog = new TwPayDialog();
        dialog.setParams(params);
        dialog.show(activity.getFragmentManager(), "TwPayDialog");
    }
}
