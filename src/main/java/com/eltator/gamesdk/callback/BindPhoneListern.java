/*
 * Callback that takes a code and message for a phone-bind result.
 */
package com.eltator.gamesdk.callback;

public interface BindPhoneListern {
    void bindPhone(int code, String msg);
}
