package com.eltator.mobile.eventbus;

/**
 * A pay outcome for the open pay dialog: 10 paid, 11 failed, 33 cancelled, 10032 a message.
 */
public class PayResultEvent {
    private final int payCode;
    private final String msg;

    /**
     * Any code and a null msg are accepted; nothing here checks them against the listed codes.
     */
    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public int getPayCode() {
        return payCode;
    }

    public String getMsg() {
        return msg;
    }
}
