package com.eltator.gamesdk.net.service;

import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.net.HttpCallResult;
import com.eltator.gamesdk.utils.JsonUtils;

/**
 * Blocking account requests; call them off the main thread.
 */
public class LoginService extends BaseService {

    /**
     * Uploads the game's role info; returns the reply's ret.
     */
    public int uploadGameInfo(String userinfo, String appId, String settings) throws Exception {
        // syncWithOkhttp blocks the calling thread until the reply arrives.
        HttpCallResult result = toCallResult(TwHttpUtils.getInstance().post().url(SUBMIT_DATA)
                .addParams("appid", appId)
                .addParams("userinfo", userinfo)
                .addParams("settings", settings)
                .build().syncWithOkhttp());
        transformsException(result);
        BaseData data = JsonUtils.fromJson(result.result, BaseData.class);
        // -1 when the body is empty or is not valid JSON. Otherwise this is the server's ret,
        // where 1 means success.
        return data == null ? -1 : data.getRet();
    }
}
