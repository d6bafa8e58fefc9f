/*
 * Receives the reply text, or an error text with its code, from OkHttpManager.netWork.
 */
package com.eltator.gamesdk.net.http;

public interface EltatorOkhttpCallback {
    void onSuccess(String result);

    void onFail(String errorInfo, int errorCode);
}
