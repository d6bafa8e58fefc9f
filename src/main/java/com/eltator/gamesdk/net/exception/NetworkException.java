/*
 * Checked exception that carries only the message it is given.
 */
package com.eltator.gamesdk.net.exception;

public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
