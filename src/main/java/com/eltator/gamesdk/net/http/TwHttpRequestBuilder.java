/*
 * Base of the chainable request builders: it holds the shared request state and declares the
 * setters that subclasses implement. initParams builds the default parameter map each request
 * carries. That map holds a time-based sign, app and channel ids, device and OS details, app
 * signing hashes, hardware figures and, for a logged-in user, the session. Subclasses call it
 * lazily from their add* methods, and build hands the collected state to a ParamsBean.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.GetSingInfoUtils;
import com.eltator.gamesdk.utils.MobileInfoUtil;
import com.eltator.gamesdk.utils.SystemUtil;

import java.util.IdentityHashMap;
import java.util.Map;

public abstract class TwHttpRequestBuilder {

    protected Map<String, String> params;
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected String mParameters;
    protected boolean isShowprogressDia = false;
    protected boolean isShowErrorMsg = true;
    /**
     * Default dialog text, used when isShowprogressDia is called without a message.
     */
    protected String diaMsg = "加载中...";
    protected ParamsBean paramsBean;
    protected Activity mActivity;


    public abstract RequestCall build();

    public abstract TwHttpRequestBuilder isShowErrorMsg(boolean isShowErrorMsg, Activity activity);

    public abstract TwHttpRequestBuilder url(String url);

    public abstract TwHttpRequestBuilder tag(Object tag);

    public abstract TwHttpRequestBuilder params(Map<String, String> params);

    public abstract TwHttpRequestBuilder addParams(String key, String val);

    public abstract TwHttpRequestBuilder addMapParams(Map<String, String> params);

    public abstract TwHttpRequestBuilder addDo(String serviceName);

    public abstract TwHttpRequestBuilder overWriteSign(String sign);

    public abstract TwHttpRequestBuilder overWriteTime(String time);

    public abstract TwHttpRequestBuilder headers(Map<String, String> headers);

    public abstract TwHttpRequestBuilder addHeader(String key, String val);

    public abstract TwHttpRequestBuilder isShowprogressDia(boolean showProgress, Activity activity);

    public abstract TwHttpRequestBuilder isShowprogressDia(boolean showProgress, Activity activity, String diaMsg);

    /**
     * Replaces params with a new map and discards anything set earlier, so it must run before
     * caller-specific entries are added.
     */
    protected void initParams() {
        String appid = TwBaseInfo.gAppId;
        long time = System.currentTimeMillis();
        // sign is the MD5 of gAppKey followed by the millisecond time. For example, time 1234
        // hashes gAppKey + "1234", and the same 1234 goes into "time", so both come from one
        // instant.
        String md5 = MD5.getMD5String(TwBaseInfo.gAppKey + time);

        Context context = TwBaseInfo.gContext;
        // Falls back to the SDK Application when the global context is not set; packageName stays
        // "" only if both are null.
        if (context==null){
            context=TWSDK.getInstance().getApplication();
        }
        String packageName="";
        if (context!=null){
            packageName=context.getPackageName();
        }


        // Keys compare by reference, so later puts that use these same string literals replace
        // values, which overWriteSign and overWriteTime depend on.
        params = new IdentityHashMap<>();
        params.put("placeid", CommonFunctionUtils.getSiteId(context));
        params.put("agent_id", CommonFunctionUtils.getAgentId(context));
        params.put("sign", md5);
        params.put("time", time + "");
        params.put("appid", appid);
        params.put("os", "android");
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("systemversion", SystemUtil.getSystemVersion());
        params.put("mnos", SystemUtil.getNetwordType(context) +"");
        params.put("mtype", TwBaseInfo.gChannelId);
        params.put("uuid", Util.getDeviceParams(context));
        params.put("oaid", TwBaseInfo.gOAId);
        params.put("version", CommonFunctionUtils.getVersionName(context));
        params.put("sdkversion", "1.6.1");
        params.put("sdkVersionCode", "161");
        params.put("appVersion", CommonFunctionUtils.getVersion(context));
        params.put("appVersionCode", String.valueOf(CommonFunctionUtils.getVersionCode(context)));
        params.put("des_data", TwBaseInfo.des);
        String sessionId = "";

        // user_id and user_name are added only when the user has a non-empty session id.
        if (TWSDK.getInstance().getUser() != null&&!TextUtils.isEmpty(TWSDK.getInstance().getUser().getSessionid())) {
            sessionId = TWSDK.getInstance().getUser().getSessionid();
            params.put("user_id", TWSDK.getInstance().getUser().getUserID() + "");
            params.put("user_name", TWSDK.getInstance().getUser().getUsername());
        }

        // The token takes the place of an empty session id; with neither, both session fields are
        // sent as "".
        if (TextUtils.isEmpty(sessionId) && TWSDK.getInstance().getUser() != null&&!TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken())){
            sessionId = TWSDK.getInstance().getUser().getToken();
        }
        params.put("sessionid", sessionId);
        // phpsessid always carries the same value as sessionid.
        params.put("phpsessid", sessionId);
        params.put("packageName", packageName);
        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));
        //内置扫描参数-----begin
        params.put("memory", MobileInfoUtil.getRamTotalMemory());
        params.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(context));
        params.put("cpu_name", MobileInfoUtil.getCpuHardWare());
        params.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
        params.put("cpu_count", MobileInfoUtil.getCpuCores() + "");
        params.put("disk_size", MobileInfoUtil.getRomTotalMemory());
        params.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
        params.put("resolution", MobileInfoUtil.getScreenResolution(context));
        //内置扫描参数-----end
    }

}
