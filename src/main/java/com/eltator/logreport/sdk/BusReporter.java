/*
 * Feeds app events into ReportBus. The bus is set up in onCreateReport, since initLogReport is not
 * overridden: it initializes with the event-trace and heartbeat endpoints, attaches game and
 * device fields, applies the session settings, and registers an observer for heartbeat replies.
 * Those replies can show a notice dialog, log the user out or end the process. Login and logout
 * toggle online state, and an SDK_SESSION report can change the session settings later. Purchase
 * reports go to ReportBus.onPurchase; other ids go to onBus or onIntervalBus. Every override calls
 * the AbstractReport version first.
 */
package com.eltator.logreport.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.dialog.TwAntiOauthNoticeDialog;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.report.base.AbstractReport;
import com.eltator.reportbus.BusDriver;
import com.eltator.reportbus.ReportBus;
import com.eltator.reportbus.async.observer.IReportObserver;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class BusReporter extends AbstractReport {

    /**
     * Remembers login so a later session-time change can call onLine again.
     */
    private boolean isLogin = false;

    /**
     * Defaults are skipping on and 60000 ms. An SDK_SESSION report arriving before onCreateReport
     * overwrites them, and the new values are then applied after init.
     */
    private boolean skipSession = true;
    private long sessionTime = 1000 * 60;

    /**
     * Called on every onCreateReport, so each new activity creation calls ReportBus.init again.
     * The callback logs success, or logs the failure message.
     */
    private void initBusReporter(Context context) {
        // The builder enables session skipping here, but onCreateReport applies skipSession
        // immediately after init.
        ReportBus.init(context, new BusDriver.Builder()
                .setDebug(true)
                .skipMemoryCache(true)
                .setSkipSession(true)
                .setUrlConfig(UrlConfig.createUriConfig(BaseService.EVENT_TRACE, BaseService.HEART))
                .build(), new ReportBus.i() {
            @Override
            public void s() {
                Logger.i("BusReporter 初始化成功");
            }

            @Override
            public void f(String message) {
                TwLogUtils.i(message);
            }
        });
    }

    @Override
    public void onCreateReport(Activity activity,Bundle savedInstanceState) {
        super.onCreateReport(activity,savedInstanceState);
        initBusReporter(activity);
        // GameParam fills its field map only when first asked for it.
        ReportBus.setGameParam(new GameParam());
        ReportBus.setOaid(TwBaseInfo.gOAId);
        ReportBus.skipSession(skipSession);
        ReportBus.setSessionTime(sessionTime);
        // The observer captures this activity; heartbeat dialogs, toasts and logout all use it.
        ReportBus.addBusObserver(new IReportObserver() {

            @Override
            public void onDataArrived(String requestData) {
                Logger.i("ReportBus :" + requestData);
            }

            @Override
            public void onHeartArrived(String heartJson) {
                // The JSON is ignored when it is null, fails to parse, or the activity is null or
                // finishing. A skip flag of 1 turns skipping on; nothing here turns it off.
                // Unknown action strings do nothing.
                if(heartJson != null) {
                    HeartResult heartResult = JsonUtils.fromJson(heartJson,HeartResult.class);
                    if (null != activity && !activity.isFinishing() && null != heartResult) {
                        if (heartResult.getSkipSession() == 1) {
                            ReportBus.skipSession(true);
                        }

                        if (!TextUtils.isEmpty(heartResult.getPlayero())) {
                            if (heartResult.getPlayero().equals("dialog")) {
                                if (heartResult.getWrapper() != null) {
                                    TwAntiOauthNoticeDialog.show(activity, heartResult.getWrapper().getAntiOauthContent(), heartResult.getWrapper().getMsge());
                                }
                            } else if (heartResult.getPlayero().equals("user_logout")) {
                                ToastUtils.toastLongShow(activity, "亲爱的玩家，您好！账号异常，如有需要请联系客服");
                                TwAPI.getInstance().logout(activity);
                            } else if (heartResult.getPlayero().equals("app_logout")) {
                                ToastUtils.toastLongShow(activity, "亲爱的玩家，您好！账号异常，如有需要请联系客服");
                                TWSDK.getInstance().getMainThreadHandler().postDelayed(() -> System.exit(0),6000);
                            }
                        }
                    }
                }
                // Logs every heartbeat, including null ones and those ignored above.
                Logger.i("heart:" + heartJson);
            }

        });
        // After a 1000 ms delay, reads a persisted flag that defaults to true. The first run on a
        // device sends event "9" and stores false, so every later run sends "10".
        TWSDK.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((boolean)SPUtils.get(activity,"SDK_FLAG_FIRST_START",true)) {
                    ReportBus.onBus("9");
                    SPUtils.put(activity,"SDK_FLAG_FIRST_START",false);
                } else {
                    ReportBus.onBus("10");
                }
            }
        },1000);
    }

    @Override
    public void onIntervalReport(String id, JSONObject params) {
        super.onIntervalReport(id, params);
        // optString returns an empty string when SDK_PURCHASE_ID is missing. remove changes the
        // caller's JSONObject, so the id is not sent twice.
        if("SDK_PURCHASE".equals(id) && null != params) {
            String purchaseId = params.optString("SDK_PURCHASE_ID");
            params.remove("SDK_PURCHASE_ID");
            ReportBus.onPurchase(purchaseId,params);
            return;
        }
        ReportBus.onIntervalBus(id, params);
    }

    @Override
    public void onLoginReport(String accountId, String userName) {
        super.onLoginReport(accountId, userName);
        Logger.i(userName);
        // Passes userName first and accountId second, the reverse of this method's parameter
        // order.
        ReportBus.setUserUniqueId(userName,accountId);
        ReportBus.onLine();
        isLogin = true;
    }

    @Override
    public void onLogoutResult() {
        super.onLogoutResult();
        ReportBus.offLine();
        isLogin = false;
    }

    @Override
    public void onReport(String id, JSONObject params) {
        super.onReport(id, params);
        // getLong throws when the key is missing or not numeric, and then nothing changes. For
        // example, 30000 gives skip true, while 60000 or 120000 gives skip false. The SDK_SESSION
        // id is never sent to the bus itself.
        if("SDK_SESSION".equals(id) && null != params) {
            Logger.i("SDK_SESSION");
            try {
                sessionTime = params.getLong("SDK_SESSION");
                Logger.i("SDK_SESSION_TIME = " + sessionTime);
                // session intervals under one minute are skipped
                skipSession = sessionTime < 1000 * 60;
                ReportBus.skipSession(skipSession);
                ReportBus.setSessionTime(sessionTime);
                if (isLogin) {
                    ReportBus.onLine();
                }
            } catch (JSONException exception) {
                Logger.i(exception.getMessage());
            }
            return;
        }
        if ("SDK_PURCHASE".equals(id)) {
            Logger.i("SDK_PURCHASE");
            // Routed through onIntervalReport, which also calls super.onIntervalReport, so
            // AbstractReport sees this event twice.
            onIntervalReport(id, params);
            return;
        }
        ReportBus.onBus(id, params);
    }

}
