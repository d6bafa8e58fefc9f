package com.eltator.gamesdk.utils;

import android.content.Context;

import com.eltator.gamesdk.net.model.LoginInfo;

/**
 * Keeps the last account that logged in, and its password when the player saves it.
 */
public class LoginInfoUtils {
    public static final String LOGIN_INFO = "eltator_login_info";

    public static void addLoginInfoToSDCard(Context context, String userName, String psd, boolean isSave) {
        LoginInfo info = new LoginInfo();
        info.setU(userName);
        // An unsaved login stores "" as the password, both in the JSON record and in the plain
        // key.
        info.setP(isSave ? psd : "");
        info.setS(isSave);
        SPUtils.put(context, LOGIN_INFO, JsonUtils.toJson(info));
        // Written next to the JSON record. All three entries are overwritten on every login.
        SPUtils.put(context, "eltator_account", userName);
        SPUtils.put(context, "eltator_password", info.getP());
    }
}
