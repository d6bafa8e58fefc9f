/*
 * Fire-and-forget log upload: each public method posts tag, msg and a type to a log endpoint and
 * returns at once. Failures are only written to the local log and success replies are dropped, so
 * callers never learn the outcome.
 */
package com.eltator.gamesdk.net.service;

import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;

/**
 * Sends the SDK's own log lines to the server; requests run on OkHttp's threads.
 */
public class SystemService {
    private static SystemService instance;

    /**
     * Creates the single instance lazily; synchronized so that two threads cannot create two
     * instances.
     */
    public static synchronized SystemService getInstance() {
        if (instance == null) {
            instance = new SystemService();
        }
        return instance;
    }

    /**
     * Error and info lines both go to LOG_URL and are told apart only by the type value.
     */
    public void upErrorToServerThread(String tag, String msg) {
        send(BaseService.LOG_URL, tag, msg, "error");
    }

    public void upInfoToServerThread(String tag, String msg) {
        send(BaseService.LOG_URL, tag, msg, "info");
    }

    /**
     * Unlike the two methods above, this posts to SDKERRORLOG_URL with the caller's own type.
     */
    public void asyncErrorUpInfoData(String tag, String msg, String type) {
        send(BaseService.SDKERRORLOG_URL, tag, msg, type);
    }

    private void send(String url, String tag, String msg, String type) {
        TwHttpUtils.getInstance().post().url(url)
                .addParams("tag", tag)
                .addParams("msg", msg)
                .addParams("type", type)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String errorText) {
                        Log.e("eltator", "log upload failed: " + errorText);
                    }

                    @Override
                    protected void onNext(BaseData responeData) {
                    }
                });
    }
}
