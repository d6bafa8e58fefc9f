package com.eltator.game.sdk;

import com.eltator.game.sdk.verify.TwUser;

/**
 * Implemented by the game: the results of the calls it makes on TwConnectSDK.
 */
public interface TwSDKCallBack {
    void onInitResult(int code);

    /**
     * user may be null. GameActivity then prints no user details.
     */
    void onLoginResult(TwUser user, boolean success);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExitResult(boolean exit);
}
