/*
 * Stand-in for the analytics bus SDK (outside code that cannot be had). Each event is POSTed as
 * JSON, with the game params, the oaid and the user, to the event URL; while a user is online a
 * heartbeat is POSTed to the heart URL at once and then every session time, and each reply is
 * handed to the observers on the main thread. Without session skipping, going on and off line
 * also sends session_start / session_end.
 */
package com.eltator.reportbus;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.eltator.reportbus.async.observer.IReportObserver;
import com.eltator.reportbus.util.Logger;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ReportBus {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final List<IReportObserver> observers = new CopyOnWriteArrayList<>();
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "ReportBus");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static BusDriver driver;
    private static IGameParam gameParam;
    private static String oaid = "";
    private static String userName = "";
    private static String accountId = "";
    private static boolean skipSession = true;
    private static long sessionTime = 60 * 1000;
    private static ScheduledFuture<?> heartbeat;

    public interface i {
        void s();

        void f(String message);
    }

    public static synchronized void init(Context context, BusDriver busDriver, i callback) {
        Inspector.getInspector().setApplication((Application) context.getApplicationContext());
        driver = busDriver;
        skipSession = busDriver.skipSession;
        observers.clear();
        if (busDriver.urlConfig == null) {
            callback.f("ReportBus: no url config");
        } else {
            callback.s();
        }
    }

    public static void setGameParam(IGameParam param) {
        gameParam = param;
    }

    public static void setOaid(String id) {
        oaid = id;
    }

    public static void setUserUniqueId(String id, String name) {
        accountId = id;
        userName = name;
    }

    public static void skipSession(boolean skip) {
        skipSession = skip;
    }

    public static void setSessionTime(long millis) {
        sessionTime = millis;
    }

    public static long getSessionTime() {
        return sessionTime;
    }

    public static boolean isSkipSession() {
        return skipSession;
    }

    public static void addBusObserver(IReportObserver observer) {
        observers.add(observer);
    }

    public static void onBus(String id) {
        onBus(id, null);
    }

    public static void onBus(String id, JSONObject params) {
        send("event", id, params, null);
    }

    public static void onIntervalBus(String id, JSONObject params) {
        send("interval", id, params, null);
    }

    public static void onPurchase(String purchaseId, JSONObject params) {
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("purchase_id", purchaseId);
        send("purchase", "SDK_PURCHASE", params, extra);
    }

    public static synchronized void onLine() {
        stopHeartbeat();
        if (driver == null || driver.urlConfig == null) {
            return;
        }
        if (!skipSession) {
            send("session", "session_start", null, null);
        }
        heartbeat = executor.scheduleAtFixedRate(() -> post(driver.urlConfig.getHeartUrl(),
                body("heart", "heart", null, null), true), 0, sessionTime, TimeUnit.MILLISECONDS);
    }

    public static synchronized void offLine() {
        stopHeartbeat();
        if (!skipSession) {
            send("session", "session_end", null, null);
        }
    }

    private static void stopHeartbeat() {
        if (heartbeat != null) {
            heartbeat.cancel(false);
            heartbeat = null;
        }
    }

    private static void send(String type, String id, JSONObject params, Map<String, Object> extra) {
        if (driver == null || driver.urlConfig == null) {
            Logger.i("ReportBus not started, dropped " + id);
            return;
        }
        final String body = body(type, id, params, extra);
        executor.execute(() -> post(driver.urlConfig.getEventUrl(), body, false));
    }

    private static String body(String type, String id, JSONObject params, Map<String, Object> extra) {
        Map<String, Object> data = new LinkedHashMap<>();
        if (gameParam != null) {
            data.putAll(gameParam.getGameParams());
        }
        data.put("type", type);
        data.put("event_id", id);
        data.put("params", params == null ? null : params.toString());
        data.put("oaid", oaid);
        data.put("user_name", userName);
        data.put("account_id", accountId);
        data.put("time", System.currentTimeMillis());
        if (extra != null) {
            data.putAll(extra);
        }
        return new Gson().toJson(data);
    }

    private static void post(String url, final String body, final boolean heart) {
        try (Response response = client.newCall(new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build()).execute()) {
            final String reply = response.body() == null ? "" : response.body().string();
            main.post(() -> {
                for (IReportObserver observer : observers) {
                    if (heart) {
                        observer.onHeartArrived(reply);
                    } else {
                        observer.onDataArrived(body);
                    }
                }
            });
        } catch (Exception e) {
            Logger.i("ReportBus post failed: " + e);
        }
    }
}
