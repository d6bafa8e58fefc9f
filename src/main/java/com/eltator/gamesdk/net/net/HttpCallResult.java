package com.eltator.gamesdk.net.net;

/**
 * Status and body of a blocking request.
 */
public class HttpCallResult {
    /**
     * state is the HTTP status code. result is "" when the reply had no body.
     */
    public int state;
    public String result;

    public HttpCallResult(int state, String result) {
        this.state = state;
        this.result = result;
    }
}
