/*
 * Connects a game Activity to the TWSDK core. Init runs as a chain of steps: it collects
 * environment data, sets host config, registers the listener and starts TWSDK, then looks up the
 * backup domain, optionally fetches device IDs, and finally runs initConfig. Each later step runs
 * only after the one before it reports back. TWSDK reports every result as an integer code through
 * one shared TWSDKListener, which turns it into calls on the static game callback. Login and pay
 * first ask the server which platform handles them, then run the in-house flow or hand off to
 * EltatorUser/EltatorPay. Activity lifecycle calls are forwarded to TWSDK and, for most, to
 * LogReportUtils.
 */
package com.eltator.game.sdk.connect;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.hardy.boom.Boom;
import com.hardy.safeverify.SafeManager;
import com.eltator.game.sdk.TWConfig;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKListener;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.order.TWOrder;
import com.eltator.game.sdk.order.TWOrderUtils;
import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.game.sdk.utils.IsFastClickUtils;
import com.eltator.game.sdk.utils.RSAUtils;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.R;
import com.eltator.gamesdk.TwControlCenter;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.callback.BackupDomainCallBack;
import com.eltator.gamesdk.dialog.TwAuthenticationNoticeDialog;
import com.eltator.gamesdk.dialog.TwNoticeBeforeLoginDialog;
import com.eltator.gamesdk.floatView.TwFloatViewManager;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.PostFormBuilder;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BackupDomainBean;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.ChackAccountUpgradeBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.model.ShowPopImgData;
import com.eltator.gamesdk.net.model.WxPlatform;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.service.SystemService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.MDIDHelper;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.gamesdk.utils.TwCrashHandlerInfoUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.gamesdk.worker.TwWorker;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.LogoutEvent;
import com.eltator.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;
import com.zeda.crash.ZDCrash;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton facade. Its static fields, together with the TwBaseInfo and Constants globals, are the
 * state that the async callbacks below read and write.
 */
public class TwConnectSDK {
    /**
     * Created lazily by getInstance on first use.
     */
    private static TwConnectSDK mInstance;
    private final String TAG = getClass().toString();
    /**
     * Set by initSDK and used by the listener with no null check, so initSDK must run before TWSDK
     * reports any result.
     */
    private static TwSDKCallBack mSDKCallBack;
    /**
     * Holds the params of the latest sdkPay call that got past the guards. It is stored before the
     * order request finishes, so it stays set even if the order fails.
     */
    private TWPayParams mPayParams;


    /**
     * 最大充值金额
     */
    private final int mMaxPrice = 10000;
    /**
     * Platform values reported by the server. mLoginPlatformFlag holds one of them, and "1"
     * (TWPLATFORM) forces the in-house login and pay flows.
     */
    private static final String THIRDPLATFORM = "0";
    private static final String TWPLATFORM = "1";
    /**
     * 登录方式标记 ,默认为第三方sdk登录
     */
    private static String mLoginPlatformFlag = THIRDPLATFORM;
    /**
     * 标记，是否正在获取订单
     */
    private boolean isGettingOrder = false;

    /**
     * Lazy singleton accessor. The instance is created on the first call and reused after that.
     */
    public static TwConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new TwConnectSDK();
        }
        return mInstance;
    }

    /**
     * Starts the init chain. The callback and listener are set before TWSDK.init so that results
     * raised during init reach the game. Everything from initBackupDomain on runs asynchronously,
     * and the game learns that init is done only through onInitResult.
     */
    public void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack sdkCallBack) {
        TWConfig.setAppInfo(activity);
        initManager(activity);
        TWConfig.setHostAddress(activity);
        mSDKCallBack = sdkCallBack;
        TWSDK.getInstance().setSDKListener(mSDKListener);
        TWSDK.getInstance().init(activity);
        initBackupDomain(activity, savedInstanceState);
    }

    /**
     * 切换域名
     *
     * @param activity
     */
    private void initBackupDomain(Activity activity, Bundle savedInstanceState) {
        // Both success and error go on to initMDID, so a failed domain lookup still lets init
        // finish.
        BaseService.initBackupDomain(activity, new BackupDomainCallBack() {
            @Override
            public void initBackupDomainError(int ret, String msg) {
                initMDID(activity, savedInstanceState);
            }

            /**
             * 切换完域名，开始走其他init()方法
             * @param backupDomainBean
             */
            @Override
            public void initBackupDomainSucc(BackupDomainBean backupDomainBean) {
                initMDID(activity, savedInstanceState);
            }
        });
    }

    /**
     * On Android Q (API 29) and above, initConfig waits for the MDID callback. On older versions,
     * or if building or starting the helper throws, initConfig runs at once.
     */
    private void initMDID(Activity activity, Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                MDIDHelper mdidHelper = new MDIDHelper(activity, new MDIDHelper.MDIDCallBack() {
                    @Override
                    public void MDIDValid(String oaId, String vaId, String aaId) {
                        TwBaseInfo.gOAId = oaId;
                        // The three IDs are joined with commas and recorded as one "mdid" event.
                        // The OAID is also kept in TwBaseInfo and passed to the crash reporter.
                        Boom.put("mdid", "MDID", oaId + "," + vaId + "," + aaId)
                                .status(true).endEvent();
                        ZDCrash.getInstance().setOaid(oaId);
                        // runOnUiThread makes initConfig run on the UI thread, whichever thread
                        // delivers the callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initConfig(activity, savedInstanceState);
                            }
                        });

                    }
                });
                mdidHelper.start();
            } catch (Exception e) {
                initConfig(activity, savedInstanceState);
            }
        } else {
            initConfig(activity, savedInstanceState);
        }
    }

    /**
     * Collects the device environment as JSON and stores it RSA-encrypted in TwBaseInfo.des.
     * seekSimulator returns early while des is still empty, so whether it sends anything depends
     * on this callback having finished first.
     */
    private void initManager(Activity activity) {
        SafeManager.env(activity, new SafeManager.CallBack() {
            @Override
            public void onComplete(JSONObject data) {
                TwBaseInfo.des = RSAUtils.encryptWithDefault(data.toString());
            }
        });
    }

    /**
     * Final init step: install activation, simulator report, init result, then crash log upload
     * and lifecycle logging. On third-party channels the init result comes from the third-party
     * SDK. In-house, code 1 is raised directly, which the listener forwards to onInitResult.
     */
    private void initConfig(Activity activity, Bundle savedInstanceState) {
        activateGame(activity);
        seekSimulator(activity);
        if (!isEltator()) {
            TWSDK.getInstance().thirdSDKinit();
        } else {
            TWSDK.getInstance().onResult(1, "init success");
        }
        errorReport(activity);
        LogReportUtils.getDefault().onCreateReport(activity, savedInstanceState);
    }

    /**
     * SDK结果回调
     */
    private TWSDKListener mSDKListener = new TWSDKListener() {
        // Turns TWSDK result codes into game callbacks. Codes with no case here are only logged.
        @Override
        public void onResult(int code, String msg) {
            Log.i("eltator", "code : " + code + ",message : " + msg);
            // A pay code that is forwarded sets Constants.ISPAYCALLBACK to true. On in-house
            // platforms, any later pay code is then dropped here for as long as the flag stays
            // true.
            if (isEltatorPayCallBack(code)) {
                return;
            }

            switch (code) {
                // Codes 1 and 2 both go to onInitResult with the raw code, so the game tells them
                // apart.
                case 1:
                    mSDKCallBack.onInitResult(code);
                    break;
                case 2:
                    mSDKCallBack.onInitResult(code);
                    break;
                // Codes 10, 33 and 11 are the pay success, cancel and fail results raised in
                // payActivityResult. Each one sets the flag checked by isEltatorPayCallBack before
                // it is forwarded.
                case 10:
                    Constants.ISPAYCALLBACK = true;
                    mSDKCallBack.onPayResult(code);
                    break;
                case 33:
                    Constants.ISPAYCALLBACK = true;
                    mSDKCallBack.onPayResult(code);
                    break;
                case 11:
                    Constants.ISPAYCALLBACK = true;
                    mSDKCallBack.onPayResult(code);
                    break;
                case 34:
                    // The exit callback is wrapped so that an exception thrown by the game's
                    // handler is logged instead of escaping from the listener.
                    try {
                        mSDKCallBack.onExitResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("eltator", "退出异常");
                    }

                    break;
                // Logout: turns off auto-login in preferences when a context exists, removes the
                // float view, clears the user, then tells the game and the log reporter.
                case 8:
                    /** close the floatview */
                    if (TwBaseInfo.gContext != null) {
                        SPUtils.put(TwBaseInfo.gContext, "isautologin", false);
                    }
                    TwFloatViewManager.getInstance().onDestroyFloatView();
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(code);
                    LogReportUtils.getDefault().onLogoutResult();
                    break;

            }
        }

        // On success, shows the announcement, reports the token and, in-house only, checks for an
        // account upgrade. A null or unsuccessful token reports null with false and uploads an
        // error message.
        @Override
        public void onAuthResult(TwUser token) {
            if (token != null && token.isSuc()) {
                startAnnouncementDia();
                mSDKCallBack.onLoginResult(token, true);
                if (isEltator()) {
                    // 账号升级检测
                    chackAccountUpgrade();
                }
            } else {
                mSDKCallBack.onLoginResult(null, false);
                SystemService.getInstance().upErrorToServerThread(TAG, "onAuthResult(final TWUToken authResult) get Token fail !");
            }
        }
    };

    /**
     * Example: on the in-house platform, with code 33 and ISPAYCALLBACK already true, this returns
     * true and onResult drops the code. With code 8 it returns false whatever the flag is.
     */
    private boolean isEltatorPayCallBack(int code) {
        return isEltator()
                && (code == 10 || code == 33 || code == 11)
                && Constants.ISPAYCALLBACK;
    }

    /**
     * 设置用户信息为null
     */
    private void setUserInfoNull() {
        // Clears each field of the shared user object before TWSDK drops it. The user ID is reset
        // to "0" rather than null. Does nothing when there is no user.
        if (TWSDK.getInstance().getUser() != null) {
            TWSDK.getInstance().getUser().setExtension(null);
            TWSDK.getInstance().getUser().setSdkUserID(null);
            TWSDK.getInstance().getUser().setSdkUsername(null);
            TWSDK.getInstance().getUser().setSuc(false);
            TWSDK.getInstance().getUser().setSessionid(null);
            TWSDK.getInstance().getUser().setToken(null);
            TWSDK.getInstance().getUser().setUserID("0");
            TWSDK.getInstance().getUser().setUsername(null);
            TWSDK.getInstance().setUserNull();
        }
    }

    /**
     * Each lifecycle method forwards to TWSDK first and then, where present, to the matching
     * LogReportUtils report.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        TWSDK.getInstance().onConfigurationChanged(newConfig);

        /** 手动监测横竖屏切换 */
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        TWSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onDestroy() {
        TWSDK.getInstance().onDestroy();

        /** 手动检测游戏退出，或应用被杀 */
        LogReportUtils.getDefault().onDestroyReport();

        // Boom is released after TWSDK and log reporting have handled destroy.
        Boom.release();
    }

    public void onNewIntent(Intent newIntent) {
        TWSDK.getInstance().onNewIntent(newIntent);

        /** 手动检测应用从别处回到游戏 */
        LogReportUtils.getDefault().onNewIntentReport(newIntent);

    }

    public void onPause() {
        TWSDK.getInstance().onPause();

        /** 手动检测游戏暂停 */
        LogReportUtils.getDefault().onPauseReport();

    }

    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        TWSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        TWSDK.getInstance().onRestart();

        /** 手动检测游戏被重新进入 */
        LogReportUtils.getDefault().onRestartReport();

    }

    public void onResume() {
        TWSDK.getInstance().onResume();

        /** 手动检测游戏恢复 */
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onSaveInstanceState(Bundle outState) {
        TWSDK.getInstance().onSaveInstanceState(outState);

        /** 手动检测应用被回收 */
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onStart() {
        TWSDK.getInstance().onStart();
    }

    public void onStop() {
        TWSDK.getInstance().onStop();

        /** 手动检测游戏进入后台 */
        LogReportUtils.getDefault().onStopReport();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        TWSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * The pay result is resolved and raised before TWSDK receives the same activity result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        payActivityResult(requestCode, resultCode, data);
        TWSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 支付回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("eltator", "requestCode : " + requestCode + " resultCode = " + resultCode);
        // Acts only while the pay dialog is showing, the channel is "1" and a result intent is
        // present. Otherwise nothing is raised or posted.
        if (!Constants.TWPAYDIALOGSHOWING) {
            return;
        }
        if (!TwBaseInfo.gChannelId.equals("1")) {
            return;
        }
        if (data == null) {
            Log.i("eltator", "data == null");
            return;
        }

        String message = "";
        // The result is read from "resultCode" and, if that is empty, from "pay_result".
        String result = data.getStringExtra("resultCode");
        if (TextUtils.isEmpty(result)) {
            result = data.getStringExtra("pay_result");
        }
        // Example mapping: "success" (any case) raises 10. "cancel", an empty result or exactly
        // "NOTPAY" raise 33. "fail" raises 11. Any other value, such as "error", raises nothing,
        // but the event below is still posted with an empty message.
        if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("success")) {
            message = "支付成功";
            TWSDK.getInstance().onResult(10, "pay success");
        } else if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("cancel")
                || TextUtils.isEmpty(result) || result.equals("NOTPAY")) {
            TWSDK.getInstance().onResult(33, "pay cancel");
            message = "支付取消";
        } else if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase("fail")) {
            message = "支付失败";
            TWSDK.getInstance().onResult(11, "pay fail");
        }
        // Once past the guards, this event is posted every time, whatever the outcome.
        EventBus.getDefault().post(new PayResultEvent(10032, message));
    }


    /**
     * Calls judged too close together by IsFastClickUtils with 300 are dropped. The rest start the
     * login-type request.
     */
    public void sdkLogin(Activity activity) {
        if (IsFastClickUtils.isFastClick(300)) {
            Log.e("eltator", "多次点击，返回..................." );
            return;
        }
        getLoginType(activity);
    }

    /**
     * Third-party channels hand logout to EltatorUser. In-house, the server "unlogin" call must
     * succeed, then code 8 runs the listener's logout branch and a LogoutEvent is posted. Nothing
     * here handles failure.
     */
    public void sdkLogout(final Activity activity) {
        Log.i("eltator", "logout");
        if (!isEltator()) {
            EltatorUser.getInstance().logout();
        } else {
            Log.i("eltator", "logout game inner");
            TwLoadingDialog.showDialogForLoading(activity, "正在注销", true);
            TwHttpUtils.getInstance().postBASE_URL().addDo("unlogin").build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        protected void onNext(LoginReturn loginReturn) {
                            TWSDK.getInstance().onResult(8, "logout success");
                            setUserInfoNull();
                            EventBus.getDefault().post(new LogoutEvent());
                        }
                    });
        }
    }

    /**
     * Null params and calls judged too close together are ignored. The worker thread is started on
     * first pay.
     */
    public void sdkPay(final Activity activity, final TWPayParams params) {
        if (params == null) {
            return;
        }
        if (IsFastClickUtils.isFastClick(300)) {
            Log.e("eltator", "多次点击，返回..................." );
            return;
        }
        if (!getTwWorker().isStarted())
            getTwWorker().start();
        // isGettingOrder allows only one order request at a time. Both order callbacks clear it,
        // so a second tap while a request is in flight only shows a toast.
        if (!isGettingOrder) {
            isGettingOrder = true;
            mPayParams = params;
            TWOrderUtils.getdefault().getOrder(activity, params, new TWOrderUtils.OrderCallback() {
                @Override
                public void getOrderSuccess(TWOrder order, String extension) {
                    isGettingOrder = false;
                    String orderID = order.getData().getOrderID();
                    // The order ID and extension are written into the caller's own params object,
                    // which doPay then uses.
                    params.setOrderID(orderID);
                    params.setExtension(extension);
                    doPay(activity, params);
                }

                @Override
                public void getOrderFail(int code, String msg) {
                    isGettingOrder = false;
                    Toast.makeText(activity, "下单失败，请重试", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
        }
    }

    /**
     * 获取透传平台信息
     *
     * @param activity
     * @param params
     */
    private void doPay(final Activity activity, final TWPayParams params) {
        // Asks the server which platform handles this payment. The sign is the MD5 of appId, Unix
        // seconds and channelId joined together. Example: appId "5", time 1000 and channel "1"
        // give the MD5 of "510001".
        TwHttpUtils.getInstance().post()
                .url(BaseService.BASE_PLATFORMSTATE)
                .isShowprogressDia(true, activity)
                .addDo("pay")
                .overWriteSign(MD5.getMD5String(TwBaseInfo.gAppId + (System.currentTimeMillis() / 1000) + TwBaseInfo.gChannelId))
                .addParams("json", "1")
                .overWriteTime("" + System.currentTimeMillis() / 1000)
                .addParams("uname", TWSDK.getInstance().getUser().getUsername())
                .addParams("platform", TwBaseInfo.gChannelId).build()
                .execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {

                    @Override
                    protected void onError(int errorCode, String msg) {
                        ToastUtils.toastShow(activity, msg);
                    }

                    @Override
                    protected void onNext(WxPlatform result) {
                        Log.i("eltator", "result: " + result.getPlatform());
                        // The price limit is checked only after the platform reply. With mMaxPrice
                        // 10000, a price of 10001 is rejected and 10000 passes.
                        if (params.getPrice() > mMaxPrice) {
                            ToastUtils.toastShow(activity, "充值金额过大，请重新选择");
                            return;
                        }
                        // In-house channels, or a server reply of "1", use in-house pay and also
                        // call the bind-phone dialog with 2. Anything else goes to the third-party
                        // pay plugin.
                        if (isEltator() || result.getPlatform().equals(TWPLATFORM)) {
                            eltatorPay(activity, params);
                            BindPhoneSwitchManager.getDefault().showdialog(activity, 2);
                        } else {
                            EltatorPay.getInstance().pay(params);
                        }
                    }
                });

    }

    /**
     * 异常日志上报
     *
     * @param activity
     */
    private void errorReport(final Activity activity) {
        // Runs only when the manifest has ELTATOR_CHANNELID metadata and a crash log is stored.
        // The local log is deleted only after a successful upload, so a failed upload leaves it to
        // be sent on a later init.
        if (TWHttpUtils.getObjectFromMateData(activity, "ELTATOR_CHANNELID") != null) {
            String log = TwCrashHandlerInfoUtils.getCrashHandlerInfo(activity);
            if (!TextUtils.isEmpty(log)) {
                TwHttpUtils.getInstance().post()
                        .url(BaseService.SDKERRORLOG_URL)
                        .addParams("msg", log)
                        .addParams("type", "3")
                        .addParams("error_time", SPUtils.get(activity, "ERRORLOGTIME", "").toString())
                        .build()
                        .execute(new Callback<BaseData>(BaseData.class) {

                            @Override
                            protected void onError(int errorCode, String msg) {

                            }

                            @Override
                            protected void onNext(BaseData baseData) {
                                TwCrashHandlerInfoUtils.delCrashHandlerInfo(activity);
                            }
                        });
            }
        }
    }


    /**
     * Always false in-house, so in-house sdkExit always raises code 34 itself.
     */
    private boolean isSupportExit() {
        if (!isEltator()) {
            return EltatorUser.getInstance().isSupport("exit");
        }
        return false;
    }

    public void sdkExit(Activity activity) {
        // In-house: code 34 goes straight to the listener, which calls onExitResult(true).
        // Third-party: EltatorUser runs the exit.
        if (isEltator() && !isSupportExit()) {
            TWSDK.getInstance().onResult(34, "exit success");
        } else {
            EltatorUser.getInstance().exit();
        }
    }

    /**
     * mLoginPlatformFlag is updated before isEltator is checked, so a server reply of "1" switches
     * even a third-party channel to in-house login. If the request fails, in-house channels still
     * log in, while third-party channels only get a toast.
     */
    private void getLoginType(final Activity activity) {
        TwHttpUtils.getInstance().post()
                .url(BaseService.BASE_PLATFORMSTATE)
                .isShowprogressDia(true, activity, activity.getResources().getString(R.string.eltator_getlogintype))
                .addDo("login")
                .overWriteSign(MD5.getMD5String(TwBaseInfo.gAppId + (System.currentTimeMillis() / 1000) + TwBaseInfo.gChannelId))
                .overWriteTime("" + System.currentTimeMillis() / 1000)
                .addParams("json", "1")
                .addParams("platform", TwBaseInfo.gChannelId).build()
                .execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {

                    @Override
                    protected void onError(int errorCode, String msg) {
                        Log.i("eltator", "getLoginType onerror");
                        Boom.put("login", "boom_message", errorCode + "," + msg);
                        ToastUtils.toastShow(activity, msg);
                        SystemService.getInstance().upInfoToServerThread(TAG, "getlogin type fail");
                        if (isEltator()) {
                            eltatorLogin(activity);
                        }
                    }

                    @Override
                    protected void onNext(WxPlatform result) {
                        startAnnouncementDia();
                        mLoginPlatformFlag = result.getPlatform();
                        Log.i("eltator", "getLoginType success , mLoginPlatformFlag is " + mLoginPlatformFlag);
                        Boom.put("login", "login_type", result.getPlatform());
                        if (isEltator()) {
                            eltatorLogin(activity);
                        } else {
                            // 第三方sdk登录
                            EltatorUser.getInstance().login();
                        }
                    }
                });
    }

    /**
     * Shows the announcement dialog when the server returns show == 1. It casts
     * TwBaseInfo.gContext to Activity, so that context must be an Activity. It is called both
     * after the login type is known and after a successful auth, and sends an empty uname when
     * there is no user.
     */
    public void startAnnouncementDia() {
        TwHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("news")
                .addParams("device_id", Util.getDeviceParams(TWSDK.getInstance().getContext()))
                .addParams("uname", TWSDK.getInstance().getUser() == null ? "" : TWSDK.getInstance().getUser().getUsername())
                .build()
                .execute(new CallBackAdapter<ShowPopImgData>(ShowPopImgData.class) {
                    @Override
                    protected void onNext(ShowPopImgData showPopImgData) {
                        if (showPopImgData.getShow() == 1) {
                            TwNoticeBeforeLoginDialog noticeDialog = new TwNoticeBeforeLoginDialog();
                            noticeDialog.show(((Activity) TwBaseInfo.gContext).getFragmentManager(), showPopImgData.getUrl());
                        }
                    }
                });
    }

    /**
     * 是否为自有平台
     *
     * @return
     */
    public static boolean isEltator() {
        // The first call fills TwBaseInfo.gChannelId from manifest metadata, and the result is
        // reused after that. A value of 0 becomes 67. Example: metadata 5 gives "5", so the result
        // is false unless the server has set the platform flag to "1".
        if (TextUtils.isEmpty(TwBaseInfo.gChannelId)) {
            int channel = TWHttpUtils.getIntFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID");
            channel = channel == 0 ? 67 : channel;
            TwBaseInfo.gChannelId = Integer.toString(channel);
        }
        return TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("67") ||
                mLoginPlatformFlag.equals(TWPLATFORM);
    }

    private void eltatorLogin(Activity activity) {
        TwLoginControl.getInstance().login(activity, false, "");
    }

    /**
     * In-house pay goes ahead only when checkAuthenticationBeforePay returns false.
     */
    private void eltatorPay(final Activity activity, final TWPayParams params) {
        TwAuthenticationNoticeDialog authenticationNoticeDialog = new TwAuthenticationNoticeDialog();
        if (!authenticationNoticeDialog.checkAuthenticationBeforePay(activity)) {
            TwControlCenter.getInstance().pay(activity, params);
        }
    }

    public TWPayParams getPayParams() {
        return mPayParams;
    }

    private TwWorker mTwWorker;

    /**
     * Created lazily and shared. sdkPay starts it if it is not already running.
     */
    public TwWorker getTwWorker() {
        if (mTwWorker == null) {
            mTwWorker = new TwWorker("TwWorker");
        }
        return mTwWorker;
    }

    /**
     * 检测是否有可升级帐号
     */
    protected void chackAccountUpgrade() {
        // Needs a logged-in user with a token and a non-null TwBaseInfo.gTwLoginReturn. Errors are
        // ignored, and on success the returned state is stored in TwBaseInfo.isHaveAccountUpgrade.
        TwHttpUtils.getInstance().postBASE_URL().addDo("accountUp").addParams("type", "1")
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .addParams("uid", TwBaseInfo.gTwLoginReturn.getUid()).build().execute(
                new Callback<ChackAccountUpgradeBean>(ChackAccountUpgradeBean.class) {
                    @Override
                    protected void onError(int errorCode, String msg) {

                    }

                    @Override
                    protected void onNext(ChackAccountUpgradeBean chackAccountUpgradeBean) {
                        TwBaseInfo.isHaveAccountUpgrade = chackAccountUpgradeBean.getState();
                    }
                });
    }

    /**
     * Sends the encrypted environment to the simulator endpoint only when des exists, the device
     * is online and no earlier upload succeeded. A success stores the "SIMULATOR" marker in
     * preferences, so the upload stops until those preferences are cleared.
     */
    public void seekSimulator(final Activity context) {
        if (TextUtils.isEmpty(TwBaseInfo.des))
            return;
        if (!(SPUtils.get(context, "SIMULATOR", "") + "").equals("SIMULATOR")) {
            if (Util.isNetworkConnected(context)) {
                TwHttpUtils.getInstance()
                        .post()
                        .url(BaseService.SIMULATOR)
                        .addParams("des_data", TwBaseInfo.des)
                        .build()
                        .execute(new Callback<BaseData>(BaseData.class) {
                            @Override
                            protected void onError(int errorCode, String msg) {
                            }

                            @Override
                            protected void onNext(BaseData baseData) {
                                SPUtils.put(context, "SIMULATOR",
                                        "SIMULATOR");
                            }

                        });
            }
        }
    }

    /**
     * Reports an install once per app ID. The preference key joins a fixed prefix with gAppId, and
     * "yes" there skips the request. The Boom event is ended as success either way, or as failure
     * from onErrorData.
     */
    private void activateGame(final Activity activity) {
        String flag = SPUtils.get(activity, "tanwanflag" + TwBaseInfo.gAppId, "no") + "";
        Boom.put("active_game", "flag", flag);
        if (!"yes".equals(flag) && Util.isNetworkConnected(activity)) {
            String des = null;
            JSONObject jsonObject = SafeLibUtil.env(activity);
            if (jsonObject != null) {
                // The "virtual" key is removed before the environment JSON is encrypted. des_data
                // is sent only when encryption produced a non-empty value.
                jsonObject.remove("virtual");
                des = RSAUtils.encryptWithDefault(jsonObject
                        .toString());
            }
            final PostFormBuilder builder = TwHttpUtils.getInstance().post()
                    .url(BaseService.ANDROID_LOG);
            builder.addDo("install").addParams("action", "install");
            if (!TextUtils.isEmpty(des)) {
                builder.addParams("des_data", des);
            }
            builder.build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onError(int errorCode, String msg) {
                        }

                        @Override
                        public void onErrorData(int ret, String msg, String url, String parameters, String json) {
                            super.onErrorData(ret, msg, url, parameters, json);
                            JSONObject messageObject = new JSONObject();
                            try {
                                messageObject.put("ret", ret);
                                messageObject.put("msg", msg);
                                messageObject.put("json", json);
                                messageObject.put("url", url);
                                messageObject.put("parameters", parameters);
                                SystemService.getInstance().asyncErrorUpInfoData(TwConnectSDK.class.getSimpleName(), messageObject.toString(), "101");
                                Boom.put("active_game", "boom_message", messageObject).status(false).endEvent();
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                Boom.endEvent("active_game", false, jsonException.getLocalizedMessage());
                            }
                        }

                        @Override
                        protected void onNext(BaseData baseData) {
                            // Marking the flag "yes" only on success means a failed install report
                            // is retried on the next init.
                            SPUtils.put(activity, "tanwanflag" + TwBaseInfo.gAppId, "yes");
                            Boom.endEvent("active_game", true);
                        }
                    });
        } else {
            Boom.endEvent("active_game", true);
        }
    }

}
