/*
 * Acts as the default user plugin: its login opens the SDK's own login through TwLoginControl, and
 * its init, logout and exit report fixed codes through TWSDK at once.
 */
package com.eltator.game.sdk.imp;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUser;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.TwLoginControl;

/**
 * User plugin used when the channel configures none: the SDK's own account login, with init,
 * logout and exit reported straight to the game.
 */
public class TWSimpleDefaultUser implements TWUser {

    /**
     * Reports init code 1 when the object is made, so creating the plugin is what reports its init
     * result.
     */
    public TWSimpleDefaultUser() {
        TWSDK.getInstance().onResult(1, "init success");
    }

    @Override
    public void exit() {
        // Exit reports code 34 and logout reports code 8, the same codes the example channel
        // plugin uses.
        TWSDK.getInstance().onResult(34, "exit success");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method name as unsupported.
        return false;
    }

    @Override
    public void login() {
        TwLoginControl.getInstance().login(TWSDK.getInstance().getContext(), false, "");
    }

    @Override
    public void loginCustom(String customData) {
        // Custom data and switch login both just start the same login; the custom data is ignored.
        login();
    }

    @Override
    public void logout() {
        TWSDK.getInstance().onResult(8, "logout success");
    }

    @Override
    public void postGiftCode(String code) {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void submitExtraData(TWUserExtraData extraData) {
    }

    @Override
    public void switchLogin() {
        login();
    }
}
