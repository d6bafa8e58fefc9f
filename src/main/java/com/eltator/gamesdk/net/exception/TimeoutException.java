/*
 * Checked exception whose message is always the fixed request-timeout text.
 */
package com.eltator.gamesdk.net.exception;

public class TimeoutException extends Exception {
    public TimeoutException() {
        super("请求超时");
    }
}
