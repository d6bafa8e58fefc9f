package com.eltator.example;

import com.eltator.game.sdk.TWPay;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUser;
import com.eltator.game.sdk.TWUserExtraData;

/**
 * The part a channel's packaging hands in: its login gives a channel user id, which the SDK
 * verifies with the server (extLogin). Its pay plugin only records the params.
 */
public class ExampleChannelPlugin implements TWUser {
    /** The channel's own user id for the player. */
    public static String channelUserId = "player42";
    /**
     * Set only by Pay.pay, so it stays null until a pay reaches the plugin. It is static so the
     * example can read it without the instance.
     */
    public static TWPayParams lastPay;

    public ExampleChannelPlugin() {
        // Creating the plugin reports init with code 1, the same code TWSimpleDefaultUser reports.
        TWSDK.getInstance().onResult(1, "channel init success");
    }

    @Override
    public void login() {
        // Login always succeeds with the fixed channel user id.
        TWSDK.getInstance().onLoginResult(channelUserId, true);
    }

    @Override
    public void exit() {
        TWSDK.getInstance().onResult(34, "channel exit");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Only "exit" is reported as supported.
        return "exit".equals(methodName);
    }

    @Override
    public void loginCustom(String customData) {
        login();
    }

    @Override
    public void logout() {
        TWSDK.getInstance().onResult(8, "channel logout");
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

    /**
     * Records the params in lastPay and reports nothing back.
     */
    public static class Pay implements TWPay {
        @Override
        public void pay(TWPayParams params) {
            lastPay = params;
        }
    }
}
