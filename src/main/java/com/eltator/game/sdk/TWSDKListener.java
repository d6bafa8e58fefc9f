package com.eltator.game.sdk;

import com.eltator.game.sdk.verify.TwUser;

/**
 * Hears every result the SDK reports (init, pay, logout, exit codes) and every login.
 */
public interface TWSDKListener {
    /**
     * code is a result code, such as 1 for init, 8 for logout and 34 for exit, as the plugins
     * report them.
     */
    void onResult(int code, String msg);

    void onAuthResult(TwUser user);
}
