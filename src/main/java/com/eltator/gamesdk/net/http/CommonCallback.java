package com.eltator.gamesdk.net.http;

/**
 * Raw outcome of a request: the reply text on success, or the failure with its code.
 */
public abstract class CommonCallback {

    public abstract void onSuccess(String json, String url, String mParameters);

    public abstract void onFail(int errorCode, String errorMsg, String url, String mParameters, String json);

    /**
     * Called by RequestCall with the reply of a finished request.
     */
    public void onAfter(String result, TwHttpRequest request) {
        // Passes on the request's url and parameter string. Overriding this changes every success
        // path.
        onSuccess(result, request.url, request.mParameters);
    }
}
