/*
 * Declares the account calls a channel's user plugin must answer, from login and logout to role
 * data and gift codes.
 */
package com.eltator.game.sdk;

/**
 * A channel's user plugin.
 */
public interface TWUser {
    void exit();

    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String customData);

    void logout();

    void postGiftCode(String code);

    void showAccountCenter();

    void submitExtraData(TWUserExtraData extraData);

    void switchLogin();
}
