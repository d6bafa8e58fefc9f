/*
 * Keeps a per-account flag in shared preferences, keyed by a fixed prefix plus the logged-in user
 * name, and uses it to decide whether to show the bind-phone dialog. initBindPhoneSwitch writes
 * the flag from a scene value. showdialog reads it and treats an unset flag as on.
 */
package com.eltator.gamesdk.bindphone;

import android.app.Activity;

import com.eltator.gamesdk.dialog.TwBindingPhoneDialog;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;

/**
 * Asks the logged-in player to bind a phone. The switch is kept per account: it stays on until
 * the account reports scene 4, a finished bind.
 */
public class BindPhoneSwitchManager {
    public static final int SCENE_BOUND = 4;
    private static final String SWITCH = "eltator_bindphone_switch_";
    private static BindPhoneSwitchManager instance;

    public static BindPhoneSwitchManager getDefault() {
        if (instance == null) {
            instance = new BindPhoneSwitchManager();
        }
        return instance;
    }

    public void initBindPhoneSwitch(Activity activity, int scene) {
        LoginReturn login = TwBaseInfo.gTwLoginReturn;
        if (activity != null && login != null) {
            // Any scene other than 4 turns the switch on; scene 4 turns it off. Without a
            // logged-in account, nothing is written.
            SPUtils.put(activity, SWITCH + login.getUname(), scene != SCENE_BOUND);
        }
    }

    public void showdialog(Activity activity, int scene) {
        LoginReturn login = TwBaseInfo.gTwLoginReturn;
        // Skips the dialog when no one is logged in, when the account already reports bindPhone
        // "1", or when its switch is off.
        if (activity == null || login == null || "1".equals(login.getBindPhone())
                || !(Boolean) SPUtils.get(activity, SWITCH + login.getUname(), true)) {
            return;
        }
        new TwBindingPhoneDialog().show(activity.getFragmentManager(), "twBindingPhoneDialog");
    }
}
