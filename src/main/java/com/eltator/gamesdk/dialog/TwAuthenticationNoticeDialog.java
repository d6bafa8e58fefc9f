package com.eltator.gamesdk.dialog;

import android.app.Activity;

import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;

/**
 * Stops login or pay of an account that must give its real name first.
 */
public class TwAuthenticationNoticeDialog {

    /**
     * True, with a notice shown, when the login reply forces real name before pay and the account
     * is not verified.
     */
    public boolean checkAuthenticationBeforePay(Activity activity) {
        LoginReturn login = TwBaseInfo.gTwLoginReturn;
        return login != null && login.getIs_force() != null
                && check(activity, login.getIs_force().getP(), "根据国家相关规定，充值前请先完成实名认证");
    }

    /**
     * Returns true, with a notice shown, when login requires a real name and the account is not
     * verified.
     */
    public static boolean checkAuthenticationAfterLogin(Activity activity) {
        LoginReturn login = TwBaseInfo.gTwLoginReturn;
        return login != null && login.getIs_force() != null
                && check(activity, login.getIs_force().getLogin(), "根据国家相关规定，请先完成实名认证");
    }

    private static boolean check(Activity activity, int force, String content) {
        // force 1 means a real name is required and is_verify 1 means it is done. Both callers
        // have already checked that the login reply is not null.
        if (force != 1 || TwBaseInfo.gTwLoginReturn.getIs_verify() == 1) {
            return false;
        }
        TwAntiOauthNoticeDialog.show(activity, content, "实名认证");
        return true;
    }
}
