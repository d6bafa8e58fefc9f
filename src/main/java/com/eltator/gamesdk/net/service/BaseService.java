/*
 * Keeps the SDK's server hosts and the endpoint URLs built from them in static fields, and moves
 * them to mirror hosts when the main host can't be reached. initBackupDomain sends a POST to the
 * backup-domain endpoint. On a DNS-style failure, its error handler walks a stored mirror list by
 * a stored index, calling initBackupDomainUrl to repoint every host and initApi to rebuild the
 * URLs, and retries until the list wraps. The state is split between the static fields and values
 * kept through SPUtils: the mirror list, its index, the last adapted host, a failure counter and a
 * list version code. Subclasses use transformsException to turn non-200 HTTP results into
 * exceptions.
 */
package com.eltator.gamesdk.net.service;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.gamesdk.callback.BackupDomainCallBack;
import com.eltator.gamesdk.net.exception.NetworkException;
import com.eltator.gamesdk.net.exception.TimeoutException;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BackupDomainBean;
import com.eltator.gamesdk.net.net.HttpCallResult;
import com.eltator.gamesdk.net.net.HttpUtility;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;

public class BaseService extends HttpUtility {
    /**
     * Version of the stored mirror list. When the saved code differs, initBackupDomain discards
     * the saved list, so the built-in backupDomainData is used again.
     */
    private static final int BACKUPDOMAINCODE = 2;

    public static volatile String PAYAPI = "https://payapi.vendor.example";
    public static String MSDK = "https://msdk.vendor.example";
    public static volatile String api = "https://apisdk.vendor.example";
    public static volatile String pay = "https://pay.vendor.example";
    public static volatile String www = "https://www.vendor.example";
    public static volatile String toutiao = "https://gdtapi.vendor.example";
    public static volatile String API_SDK_ELTATOR = "https://apisdk.vendor.example";
    public static volatile String KEY = "KEY_PREFIX_PLACEHOLDER#%s#KEY_SUFFIX_PLACEHOLDER";

    private static String USER_LOG = "https://log.vendor.example";

    /**
     * Built once from the host values when the class loads; a later host change reaches these URLs
     * only when initApi runs.
     */
    public static volatile String DATAS_URL = www+"/api/mobile/sdk_passport.php";//账号
    public static volatile String BASE_URL = www+"/api/h5/sdk.php";//h5基础页面
    public static volatile String INGAME =www+"/api/h5/inGame.php?"; //h5游戏内页面
    public static volatile String BASE_PAY_URL = pay+"/api/h5/sdk.php";//支付页面
    public static volatile String ORDER_URL = pay+"/api/h5/sdk_getOrderId.php";//获取订单号
    public static volatile String BASE_DATAUP_URL = api+"/user/getUserInfo/";//数据上传
    public static volatile String BASE_PLATFORMSTATE = api+"/state.php";
    /**
     * Set by initBackupDomainUrl: true when the stored index pointed at an existing mirror, false
     * when the index wrapped or reading the list threw. onError uses it to choose between retrying
     * and reporting the error.
     */
    private static boolean isBackupDomain;
    public static volatile String PAY_WFT_WAY = api+"/p_change.php";
    public static volatile String LOG_URL = api+"/log/sdklog.php";//sdk日志
    public static volatile String SDKERRORLOG_URL = api+"/log/sdkErrorLog.php";//sdk错误日志
    public static volatile String SY_TOUTIAO_GET_ORDER = toutiao+"/api/sy_toutiao_get_order.php";
    public static volatile String SUBMIT_DATA = API_SDK_ELTATOR+"/user/getUserInfo/index.php";
    public static volatile String TOUTIAO_UP_DATE = toutiao+"/api/sdk_up_data.php";
    public static volatile String ORDER_RESULT_CHECK = PAYAPI+"/api/pay_query.php";

    public static String ANDROID_LOG = MSDK+"/androidLog.php";
    public static String HEART = USER_LOG+"/sdk/heart";
    public static String EVENT_TRACE = USER_LOG+"/sdk/event_trace";
    public static String SIMULATOR = USER_LOG+"/sdk/simulator";

    public static String encryptUDID() throws Exception {
        return "";
    }

    /**
     * A 408 status becomes TimeoutException, and any other non-200 status becomes a
     * NetworkException whose message carries the status and the body; status 200 returns normally.
     */
    protected void transformsException(HttpCallResult result) throws Exception {
        if (result.state != 200) {
            if (result.state == 408) {
                throw new TimeoutException();
            } else {
                throw new NetworkException(
                        "服务器异常::" + result.state + "|result:" + result.result);
            }
        }
    }


    /**
     * Built-in mirror list with one entry, in the same JSON shape as the server's reply. It seeds
     * the stored list on the first DNS failure and is the base for merging when nothing is stored.
     */
    static String backupDomainData=" {\n" +
            "    \"ret\": 1,\n" +
            "    \"msg\": \"成功\",\n" +
            "    \"lists\": [\n" +
            "        {\n" +
            "            \"apisdk\": \"https://apisdk.mirror.example\",\n" +
            "            \"pay\": \"https://psdk.mirror.example\",\n" +
            "            \"gdtapi\": \"https://gdtapi.mirror.example\",\n" +
            "            \"www\": \"https://wsdk.mirror.example\",\n" +
            "            \"msdk\": \"https://msdk.mirror.example\",\n" +
            "            \"api_sdk\": \"https://apisdk.mirror.example\",\n" +
            "            \"payapi\": \"https://psdk.mirror.example\",\n" +
            "            \"userlg\": \"http://log.mirrorlog.example\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";

    public static String getBackupDomain() {
        return www + "/api/backup_domain.php";
    }

    /**
     * Queries the backup-domain endpoint on the current www host, or on the saved adapted mirror
     * host if there is one. initBackupDomain clears that saved host first unless the main host has
     * failed ten or more times in a row.
     */
    private static void iniVerifyUrl(final Activity activity, final BackupDomainCallBack back) {
        String url = getBackupDomain();


        //适配域名
        if (!TextUtils.isEmpty((String)SPUtils.get(activity,"BACKUPDOMAINURL",""))){
            url = (String)SPUtils.get(activity,"BACKUPDOMAINURL","")+"/api/backup_domain.php";
        }

        // Captured so that both callbacks can tell whether this attempt went to the main host,
        // which drives the failure counter.
        final String finalUrl = url;
        TwHttpUtils.getInstance().post()
                .url(url)
                .addDo("login")
                .addParams("json", "1")
                .build().execute(new CallBackAdapter<BackupDomainBean>(BackupDomainBean.class) {
            @Override
            protected void onError(int code, String msg) {
                // The grouping is (message names both DNS errors) OR code==0, so a zero code alone
                // also starts mirror failover; any other error goes straight to the callback.
                if (!TextUtils.isEmpty(msg)&&msg.contains("Unable to resolve host")&&msg.contains("No address associated with hostname")||code==0){//域名无法解析或无网络连接
                    Log.i("sdk",msg+"--------"+code);

                    // On the first failure with no adapted host, the stored list is seeded if
                    // empty and the walk starts at index 0. A later failure means a mirror was
                    // already in use, so the index moves on to the next one.
                    if (TextUtils.isEmpty((String)SPUtils.get(activity,"BACKUPDOMAINURL",""))){
                        if (TextUtils.isEmpty((String)SPUtils.get(activity,"BACKUPDOMAIN",""))){
                            SPUtils.put(activity,"BACKUPDOMAIN",backupDomainData);
                        }
                        //没有适配域名则从第一个备用域名开始
                        SPUtils.put(activity,"BACKUPDOMAININDEX",0);
                    }else {
                        //适配域名自增
                        int count = (int)SPUtils.get(activity,"BACKUPDOMAININDEX",0);
                        SPUtils.put(activity,"BACKUPDOMAININDEX",count+1);
                    }





                    // Example with the one-entry default list: the main host fails, index 0 is
                    // applied with isBackupDomain true, and the request repeats on the mirror. If
                    // that fails too, the index becomes 1, initBackupDomainUrl wraps it to 0 and
                    // sets isBackupDomain false, and the error reaches the callback.
                    initBackupDomainUrl(activity);
                    if (isBackupDomain){
                        iniVerifyUrl(activity,back);//递归获取
                    }else {
                        if (back != null) {
                            back.initBackupDomainError(code, msg);
                        }
                    }




                }else {
                    if (back != null) {
                        back.initBackupDomainError(code, msg);
                    }
                }


                // Counts consecutive failures of the main host only. onNext resets the count to 0,
                // and once it reaches 10 initBackupDomain keeps the saved mirror host.
                if (finalUrl.contains("https://www.vendor.example")){
                    //主域名失败
                    int count= (int)SPUtils.get(activity,SPUtils.BACKUPDOMAINNUM,0);
                    SPUtils.put(activity,SPUtils.BACKUPDOMAINNUM,count+1);
                }

            }

            @Override
            protected void onNext(BackupDomainBean result) {

                //取已保存的备用域名列表，没有则使用默认列表

                String backupDomain = (String) SPUtils.get(activity, "BACKUPDOMAIN", "");
                // With nothing stored, the default list is the base, so its entry is kept
                // alongside the server's entries after the merge.
                if (TextUtils.isEmpty(backupDomain)){
                    backupDomain = backupDomainData;
                }

                // Appends only the server entries that the stored list doesn't already contain,
                // using the entry type's equality, then saves the result. A null or empty server
                // list leaves storage unchanged.
                if (result.getLists()!=null&&result.getLists().size()>0){
                    BackupDomainBean backupDomainBean = JsonUtils.fromJson(backupDomain, BackupDomainBean.class);
                    //合并新返回的备用域名
                    for (int i=0;i<result.getLists().size();i++){
                        if (!backupDomainBean.getLists().contains(result.getLists().get(i)))
                            backupDomainBean.getLists().add(result.getLists().get(i));
                    }
                    SPUtils.put(activity, "BACKUPDOMAIN", JsonUtils.toJson(backupDomainBean));
                }


                //请求成功，使用最后一次成功的适配域名
                if (!TextUtils.isEmpty((String)SPUtils.get(activity,"BACKUPDOMAINURL",""))){
                    // Reapplies the stored index so the hosts follow the mirror that answered;
                    // with no adapted host saved, the hosts stay as they are.
                    initBackupDomainUrl(activity);
                }


                if (back != null) {
                    back.initBackupDomainSucc(result);
                }
                // A success on the main host ends the failure streak.
                if (finalUrl.contains("https://www.vendor.example")){
                    //主域名成功,置0
                    SPUtils.put(activity,SPUtils.BACKUPDOMAINNUM,0);
                }




            }
        });
    }

    /**
     * Points every host at the given server (the game's ELTATOR_HOST setting) and rebuilds the
     * URLs.
     */
    public static void setHost(String host) {
        // Only the in-memory fields change. A later initBackupDomainUrl call replaces all eight
        // with mirror hosts read from storage.
        PAYAPI = MSDK = api = pay = www = toutiao = API_SDK_ELTATOR = USER_LOG = host;
        initApi();
    }

    //初始化接口地址
    private static void initApi(){

        // The URL fields are plain concatenations that don't follow their hosts, so this must run
        // after every host change.
        DATAS_URL = www+"/api/mobile/sdk_passport.php";//账号
        BASE_URL = www+"/api/h5/sdk.php";//h5基础页面
        INGAME =www+"/api/h5/inGame.php?"; //h5游戏内页面
        BASE_PAY_URL = pay+"/api/h5/sdk.php";//支付页面
        ORDER_URL = pay+"/api/h5/sdk_getOrderId.php";//获取订单号
        BASE_DATAUP_URL = api+"/user/getUserInfo/";//数据上传
        BASE_PLATFORMSTATE = api+"/state.php";
        PAY_WFT_WAY = api+"/p_change.php";
        LOG_URL = api+"/log/sdklog.php";//sdk日志
        SDKERRORLOG_URL = api+"/log/sdkErrorLog.php";//sdk错误日志
        SY_TOUTIAO_GET_ORDER = toutiao+"/api/sy_toutiao_get_order.php";
        SUBMIT_DATA = API_SDK_ELTATOR+"/user/getUserInfo/index.php";
        TOUTIAO_UP_DATE = toutiao+"/api/sdk_up_data.php";
        ORDER_RESULT_CHECK = PAYAPI+"/api/pay_query.php";
        ANDROID_LOG = MSDK+"/androidLog.php";
        HEART = USER_LOG+"/sdk/heart";
        EVENT_TRACE = USER_LOG+"/sdk/event_trace";
        SIMULATOR = USER_LOG+"/sdk/simulator";

    }


    public static void initBackupDomain(final Activity activity, final BackupDomainCallBack back) {
        // Below ten consecutive main-host failures, the saved mirror host is dropped, so the
        // request tries the main host first. From ten on, it starts from the mirror that was last
        // applied.
        if ((int)SPUtils.get(activity,SPUtils.BACKUPDOMAINNUM,0)<10){
            SPUtils.remove(activity,"BACKUPDOMAINURL");
        }
        // The version check runs before the request, so a list saved under another version code is
        // never read or merged into.
        int code = (int) SPUtils.get(activity, "backupdoMaincode", 0);
        //备用域名版本变化时清空已保存的备用域名
        if (code != BACKUPDOMAINCODE) {
            SPUtils.remove(activity, "BACKUPDOMAIN");
            SPUtils.put(activity, "backupdoMaincode", BACKUPDOMAINCODE);
        }

        iniVerifyUrl(activity,back);

    }



    /**
     * Applies the mirror at the stored index to all eight hosts, saves its www as the adapted host
     * and rebuilds the URLs. An index past the end wraps to 0 and still applies entry 0, but
     * reports false so that onError stops retrying. When the parsed list is null or empty, nothing
     * changes and isBackupDomain keeps its previous value.
     */
    private static void initBackupDomainUrl(Activity activity){
        try {
            int index;
            BackupDomainBean backupDomainBean = JsonUtils.fromJson((String) SPUtils.get(activity, "BACKUPDOMAIN", ""), BackupDomainBean.class);
            index = (int) SPUtils.get(activity, "BACKUPDOMAININDEX", 0);
            if (backupDomainBean != null && backupDomainBean.getLists() != null && backupDomainBean.getLists().size() > 0) {
                if (index >= backupDomainBean.getLists().size()) {
                    index = 0;
                    SPUtils.put(activity, "BACKUPDOMAININDEX", 0);
                    isBackupDomain = false;
                } else {
                    isBackupDomain = true;
                }

                api = backupDomainBean.getLists().get(index).getApisdk();
                pay = backupDomainBean.getLists().get(index).getPay();
                toutiao=backupDomainBean.getLists().get(index).getGdtapi();
                www = backupDomainBean.getLists().get(index).getWww();
                API_SDK_ELTATOR = backupDomainBean.getLists().get(index).getApi_sdk();
                MSDK = backupDomainBean.getLists().get(index).getMsdk();
                PAYAPI = backupDomainBean.getLists().get(index).getPayapi();
                USER_LOG = backupDomainBean.getLists().get(index).getUserlg();

                //适配域名（只适配主域名）
                SPUtils.put(activity,"BACKUPDOMAINURL",www);
                initApi();
            }
        } catch (Exception e) {
            // Clearing the flag makes onError report the error instead of retrying; any hosts
            // assigned before the exception stay as they are.
            e.printStackTrace();
            isBackupDomain = false;
            com.eltator.gamesdk.log.Log.e("sdk", "initBackupDomain::::" + e.getMessage());
        }
    }

}
