/*
 * Holds the process-wide SDK state and relays events to registered listeners. During application
 * startup, onAppAttachBaseContext loads the plugin configuration into developInfo and metaData and
 * builds the application listeners named in the metadata; onAppCreate then records the Application
 * and forwards creation to them. Activity lifecycle calls are passed to each registered
 * TWActivityCallback in the order they were added. Login arrives either as a channel extension
 * posted to the server by onLoginResult or as JSON from onEltatorLoginResult; both can end in
 * onAuthResult, which stores the user and notifies every TWSDKListener.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.hardy.boom.Boom;
import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.google.gson.Gson;
import com.eltator.logreport.LogReportUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TWSDK {
    /**
     * Prefix for metadata class names that begin with a dot, so a name ".Foo" is loaded as
     * DEFAULT_PKG_NAME + ".Foo".
     */
    private static final String DEFAULT_PKG_NAME = "com.a.b.c.a";
    /**
     * 游戏自定义的Application, 类型为String
     */
    private static final String APP_GAME_NAME = "TW_Game_Application";

    /**
     * Metadata key whose value is a comma-separated list of application listener class names;
     * these are added before the game's own listener.
     */
    private static final String APP_PROXY_NAME = "ELTATOR_APPLICATION_PROXY_NAME";

    /**
     * Prefix handed to TWSDKTools.getLogicChannel when getLogicChannel looks up the channel
     * number.
     */
    private static final String LOGIC_CHANNEL_PREFIX = "twchannel_";
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static TWSDK instance;
    public Application application;
    public TWSDKParams developInfo;
    private Activity context;
    /**
     * Caches getLogicChannel's result; only a positive value skips the lookup on later calls.
     */
    private int channel;
    private Bundle metaData;
    /**
     * Set only when onAuthResult receives a successful user; setUserNull does not clear it.
     */
    private String sdkUserID = null;
    private TwUser user = null;
    private Handler mainThreadHandler;
    private List<TWSDKListener> listeners;
    private List<TWActivityCallback> activityCallbacks;
    private List<TWApplicationListener> applicationListeners;
    /**
     * Receives the success or server error of a login; a single slot, so each set replaces the
     * previous listener.
     */
    private LoginForResultListern loginForResultListern;
    private GetToketResultCallBack getToketResultCallBack;

    /**
     * The Handler is bound to the main looper, so runOnMainThread can post work from any thread;
     * the list capacities are only sizing hints.
     */
    private TWSDK() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>();
        activityCallbacks = new ArrayList<>(1);
        applicationListeners = new ArrayList<>(2);
    }

    public static TWSDK getInstance() {
        if (instance == null) {
            instance = new TWSDK();
        }
        return instance;
    }

    /**
     * Creates a listener through the class's public no-argument constructor. It returns null for
     * an empty name or when the class cannot be found or instantiated, and callers skip a null. A
     * class that does not implement TWApplicationListener throws ClassCastException, which is not
     * caught here.
     */
    private TWApplicationListener newApplicationInstance(Application app,
                                                         String applicationName) {
        if (applicationName == null || TWSDKTools.isNullOrEmpty(applicationName)) return null;
        if (applicationName.startsWith(".")) {
            applicationName = DEFAULT_PKG_NAME + applicationName;
        }
        try {
            return (TWApplicationListener) (Class.forName(applicationName).newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The end point of both login paths. It always dismisses the loading dialog. Only for a
     * non-null, successful user does it notify the result listener and store the user and its id;
     * a failed or null user leaves the stored user unchanged. Every TWSDKListener is called either
     * way, so it may receive null.
     */
    private void onAuthResult(TwUser twUser) {
        TwLoadingDialog.cancelDialogForLoading();
        if (twUser != null && twUser.isSuc()) {
            if (loginForResultListern != null) {
                loginForResultListern.onSucceed(twUser);
            }
            sdkUserID = twUser.getSdkUserID();
            this.user = twUser;
        }
        for (TWSDKListener l : listeners) {
            l.onAuthResult(twUser);
        }
    }

    /**
     * Reads TW_APPID from the params loaded in onAppAttachBaseContext; returns 0 before they are
     * loaded or when the key is absent. A non-numeric value throws NumberFormatException.
     */
    public int getAppID() {
        if (developInfo != null && developInfo.contains("TW_APPID")) {
            return developInfo.getInt("TW_APPID");
        } else {
            return 0;
        }
    }

    public String getAppKey() {
        if (developInfo != null && developInfo.contains("TW_APPKEY")) {
            return developInfo.getString("TW_APPKEY");
        } else {
            return "";
        }
    }

    public Application getApplication() {
        // Falls back to the context holder when onAppCreate has not yet set the field, and caches
        // the result.
        if (application == null) {
            application = ContextHolder.getContext();
        }
        return application;
    }

    public Activity getContext() {
        return context;
    }

    /**
     * 获取当前SDK初始化使用的渠道号
     */
    public int getCurrChannel() {
        if (developInfo != null && developInfo.contains("TW_Channel")) {
            return developInfo.getInt("TW_Channel");
        } else {
            return 0;
        }
    }

    public int getLogicChannel() {
        // Example: a lookup that returns "23" stores 23, and later calls return it at once; an
        // empty result stores 0, so the lookup is repeated on the next call. A non-numeric result
        // throws NumberFormatException.
        if (channel > 0) return channel;

        String plat = TWSDKTools.getLogicChannel(this.application, LOGIC_CHANNEL_PREFIX);
        if (!TextUtils.isEmpty(plat)) channel = Integer.valueOf(plat);
        else channel = 0;
        return channel;
    }

    public LoginForResultListern getLoginForResultListern() {
        return loginForResultListern;
    }

    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public TWSDKParams getSDKParams() {
        return developInfo;
    }

    public String getSDKUserID() {
        return this.sdkUserID;
    }

    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains("TW_SDK_VERSION_CODE")) {
            return developInfo.getString("TW_SDK_VERSION_CODE");
        } else {
            return "";
        }
    }

    public TwUser getUser() {
        return user;
    }

    public void init(Activity act) {
        // Supplies getContext and the fallback in runOnMainThread; nothing else in this class sets
        // this activity.
        this.context = act;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each lifecycle method below follows this pattern: the event goes to every registered
        // activity callback in the order it was added.
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        // Clearing means a repeated call rebuilds the list instead of appending duplicate
        // listeners.
        applicationListeners.clear();
        // 插件读取渠道配置
        try {
            // A missing plugin config file is only logged, and params and metadata are still read
            // below.
            TWPluginFactory.getInstance().loadPluginInfo(base);
        } catch (FileNotFoundException e) {
            Log.w("eltator", "fail to load eltator_plugin_config.xml");
        }

        developInfo = TWPluginFactory.getInstance().getSDKParams(base);
        metaData = TWPluginFactory.getInstance().getMetaData(base);

        // metaData must be non-null here. Blank entries are skipped, so "A,,B" adds A and then B;
        // names that fail to load are dropped quietly.
        if (metaData.containsKey(APP_PROXY_NAME)) {
            String appName = metaData.getString(APP_PROXY_NAME);
            String[] appNames = appName.split(",");
            for (String name : appNames) {
                if (!TextUtils.isEmpty(name)) {
                    Log.d("eltator", "add a new application listener:" + name);
                    TWApplicationListener listener = newApplicationInstance(app,
                            name);
                    if (listener != null) applicationListeners.add(listener);
                }
            }
        }

        // The game's listener is appended last, so it receives each forwarded event after the
        // proxy listeners.
        if (metaData.containsKey(APP_GAME_NAME)) {
            String gameAppName = metaData.getString(APP_GAME_NAME);
            TWApplicationListener listener = newApplicationInstance(app,
                    gameAppName);
            if (listener != null) {
                android.util.Log.e("eltator", "add a game application listener:" + gameAppName);
                applicationListeners.add(listener);
            }
        }

        // Forwarding starts only once the list is complete, so every listener sees attach before
        // onAppCreate's create call.
        for (TWApplicationListener l : applicationListeners) {
            l.onTwProxyAttachBaseContext(base);
        }
    }

    public void onAppConfigurationChanged(Application app, Configuration c) {
        for (TWApplicationListener l : applicationListeners) {
            l.onTwProxyConfigurationChanged(c);
        }
    }

    public void onAppCreate(Application app) {
        // The application and the context holder are set before the listeners run, so
        // getApplication works inside their onTwProxyCreate.
        this.application = app;
        ContextHolder.init(application);
        // JLibrary is initialised only on API level Q (29) and above; any exception is logged and
        // startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                JLibrary.InitEntry(app);
            } catch (Exception e) {
                TwLogUtils.e(e.getMessage());
            }
        }
        for (TWApplicationListener l : applicationListeners) {
            l.onTwProxyCreate();
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onCreate(Bundle bundle) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onCreate(bundle);
            }
        }
    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    /**
     * 渠道登录成功
     */
    public void onLoginResult(String extension, final boolean callbackToCp) {
        // Shows the loading dialog on the global context, which must be an Activity for the cast,
        // then posts the extension and channel id to the server's extLogin action; the response is
        // parsed into a TwUser.
        TwLoadingDialog.showDialogForLoading((Activity) TwBaseInfo.gContext, TwBaseInfo.gContext.getString(TwUtils.addRInfo("string", "eltator_serverentering")), true);
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("extLogin")
                .addParams("mtype", TwBaseInfo.gChannelId)
                .addParams("extension", extension)
                .build()
                .execute(new CallBackAdapter<TwUser>(TwUser.class) {
                    @Override
                    protected void onError(int code, String message) {
                        // Records a failed login event with the code and message, dismisses the
                        // dialog, shows the message and passes the error to the result listener;
                        // no TWSDKListener is notified on this path.
                        super.onError(code, message);
                        Boom.put("login", "boom_message", code + "," + message)
                                .status(false)
                                .endEvent();
                        TwLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(TWSDK.this.getContext(), message);
                        if (loginForResultListern != null) {
                            loginForResultListern.onError(code, message);
                        }
                    }

                    @Override
                    protected void onNext(final TwUser twUser) {
                        // Marks the parsed user as successful so that onAuthResult accepts and
                        // stores it.
                        twUser.setSuc(true);
                        Boom.put("login", "auth", twUser.toString())
                                .status(true)
                                .endEvent();

                        // Only for channel ids 56 and 122, the login and a retained_ext extension
                        // carrying the user name are also reported; a failure while building the
                        // JSON is shown as a toast but does not stop the login.
                        if (TwBaseInfo.gChannelId.equals("56") || TwBaseInfo.gChannelId.equals("122")) {
                            //留存率渠道，登录时上传
                            LogReportUtils.getDefault().onLoginReport(twUser.getUsername(), twUser.getUserID());

                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("ext_type", "retained_ext");
                                jsonObject.put("uname", twUser.getUsername());
                                LogReportUtils.getDefault().onExtension(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.toastShow(TWSDK.getInstance().getContext(), e.getMessage());
                            }
                        }
                        Log.i("eltator", "qudao 登录成功， TwUser is " + twUser.toString());
                        // When callbackToCp is false, the user is logged but neither stored nor
                        // passed to any listener.
                        if (callbackToCp) {
                            Log.i("eltator", "允许回调到研发，qudao 登录成功， TwUser is " + twUser.toString());
                            TWSDK.this.onAuthResult(twUser);
                        }

                    }
                });
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onResult(int code, String msg) {
        // Sends a code and message to every TWSDKListener, in the order they were registered.
        for (TWSDKListener l : listeners) {
            l.onResult(code, msg);
        }
    }

    public void onResume() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    /**
     * 官网登录成功
     */
    public void onEltatorLoginResult(String result) {
        // If Gson throws, or returns null so that setSuc fails, twUser stays null. The finally
        // block still calls onAuthResult, which dismisses the dialog and passes null to the
        // listeners without touching the stored user.
        TwLoadingDialog.showDialogForLoading((Activity) TwBaseInfo.gContext, TwBaseInfo.gContext.getString(TwUtils.addRInfo("string", "eltator_serverentering")), true);
        TwUser twUser = null;
        try {
            twUser = new Gson().fromJson(result, TwUser.class);
            twUser.setSuc(true);
            Log.i("eltator", "guangwang 登录成功， TwUser is " + twUser.toString());
        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            onAuthResult(twUser);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    public void runOnMainThread(Runnable runner) {
        // Always posts to run later, even when called on the main thread. The activity fallback
        // applies only if the handler is null, and the constructor always sets it.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runner);
        } else if (context != null) {
            context.runOnUiThread(runner);
        }
    }

    public void setActivityCallback(TWActivityCallback listener) {
        // Adds a callback once; duplicates and null are ignored. The class offers no removal, so a
        // callback stays for the life of the singleton.
        if (!activityCallbacks.contains(listener) && listener != null) {
            activityCallbacks.add(listener);
        }
    }

    public void setGetToketResultCallBack(GetToketResultCallBack getToketResultCallBack) {
        this.getToketResultCallBack = getToketResultCallBack;
    }

    public void setLoginForResultListern(LoginForResultListern loginForResultListern) {
        this.loginForResultListern = loginForResultListern;
    }

    public void setSDKListener(TWSDKListener listener) {
        // Adds a listener once, with the same duplicate and null rule as setActivityCallback.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void setUserNull() {
        // Clears only the user object; sdkUserID keeps its last value.
        this.user = null;
    }

    public void thirdSDKinit() {
        // The user plugin is initialised before the pay plugin; an exception from the first skips
        // the second and is only printed.
        try {
            EltatorUser.getInstance().init();
            EltatorPay.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface GetToketResultCallBack {
        void getTokenResult(boolean isSuccess);
    }

}
