package com.eltator.game.sdk;

/**
 * A channel's pay plugin.
 */
public interface TWPay {
    /**
     * The params arrive with the order id and extension already set by the SDK.
     */
    void pay(TWPayParams params);
}
