/*
 * Runs a background thread that re-queries the server for orders whose payment outcome is unclear.
 * Callers post a query with the public checkOrderResult, keyed by a message code and carrying the
 * pay params as JSON. handleMessage counts the queries per key in checkCounter, which is touched
 * only on this thread. Each query posts a signed Payquery request. Success reports the payment and
 * clears the key. An error reschedules the same key after five seconds, until the limit of two
 * queries is passed. The thread can be started but not quit.
 */
package com.eltator.gamesdk.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.hardy.boom.Boom;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.CommenHttpResult;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.logreport.LogReportUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class TwWorker extends HandlerThread implements Handler.Callback {
    /**
     * Delay in milliseconds between a failed query and the next one for the same key.
     */
    public static final long LIMIT_CHECK_ORDER_UNIT_TIME = 5000;

    // 订单查询接口的签名密钥
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    private final int MSG_REMOVE_COUNTER = 1;
    /**
     * Most queries per key; the third message for a key clears its counter instead of querying.
     */
    private final int LIMIT_CHECK_ORDER_TIME = 2;
    /**
     * Maps the message code, as a string, to the number of queries made. It is created on the
     * worker thread and only read or changed there, so it needs no locking.
     */
    private HashMap<String, AtomicInteger> checkCounter;
    /**
     * Null until the looper is prepared; until then checkOrderResult and removeCounter drop their
     * requests.
     */
    private Handler worker;
    /**
     * Volatile, so isStarted on other threads sees the value set in start.
     */
    private volatile boolean started = false;

    public TwWorker(String name) {
        super(name);
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();

        if (worker == null) {
            // Created here because the thread's looper exists only once the thread runs.
            worker = new Handler(getLooper(), this);
        }
        if (checkCounter == null) {
            checkCounter = new HashMap<>();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_REMOVE_COUNTER) {

            final int what = msg.what;
            // A message without pay params is dropped without touching the counter.
            if (msg.obj == null) {
                return true;
            }
            String payParamsJson = msg.obj.toString();

            // 判断是否动用计数器
            String key = String.valueOf(what);
            AtomicInteger limit = checkCounter.get(key);
            // The first message for a key starts its counter at 1 and runs query 1.
            if (limit == null) {
                limit = new AtomicInteger(1);
                checkCounter.put(key, limit);
                checkOrderResult(payParamsJson, 1);
                return true;

            }

            // 已经动用计数器, 超过次数则移除
            if (limit.incrementAndGet() > LIMIT_CHECK_ORDER_TIME) {
                removeCounter(msg.what);
                return true;
            }

            // 未超过次数, 继续查询
            checkOrderResult(payParamsJson, limit.get());
        } else {
            // A removal message carries the original code in arg1.
            String key = String.valueOf(msg.arg1);
            checkCounter.remove(key);
        }
        return true;
    }

    /**
     * 检查订单结果
     * @param payParamsJson 支付参数的 JSON 字符串
     */
    private void checkOrderResult(final String payParamsJson, final int count) {
        JSONObject payParamsJsonObject = null;
        try {
            payParamsJsonObject = new JSONObject(payParamsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unparseable JSON ends the query silently; no callback runs, so no retry is scheduled and
        // the chain for that key stops.
        if (payParamsJsonObject == null) {
            return;
        }

        final TWPayParams params = new TWPayParams().fromJson(payParamsJsonObject);
        final String paymentChannel = payParamsJsonObject.optString("paymentChannel");

        Log.i("eltator", "第" + (count + 1) + " 次失败查询, 订单id: " + params.getOrderID());
        long time = System.currentTimeMillis();

        // sign
        String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);

        // Overrides the request's default sign and time with its own. flag is a double MD5 over
        // the timestamp and SECRET_KEY. For time 1000, the inner hash is of "1000" followed by the
        // key, and the outer hash is of that result followed by the key again.
        TwHttpUtils.getInstance().post().url(BaseService.ORDER_RESULT_CHECK)
                .addDo("Payquery")
                .overWriteSign(sign)
                .overWriteTime(time+"")
                .addParams("orderid", params.getOrderID())
                .addParams("flag", MD5.getMD5String(MD5.getMD5String(time + SECRET_KEY) + SECRET_KEY))
                .addParams("key", SECRET_KEY)
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onNext(final CommenHttpResult result) {
                        // Toast and result callback run on the main thread. removeCounter is
                        // called directly, since it only posts to the worker.
                        TWSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toastShow(TWSDK.getInstance().getApplication(), result.getMsg());
                                TWSDK.getInstance().onResult(10, "pay success");
                                setCheckout(params, paymentChannel, true);
                            }
                        });
                        // Clears any pending retry and the counter for this order, keyed by the
                        // order id's hash code.
                        removeCounter(params.getOrderID().hashCode());
                    }

                    @Override
                    protected void onError(int status, final String message) {
                        TWSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // After the first failed query the user is told payment failed;
                                // only after the second is the failure reported through
                                // setCheckout.
                                if (count == 1) {
                                    ToastUtils.toastShow(TWSDK.getInstance().getApplication(), "支付失败");
                                } else if (count == 2) {
                                    setCheckout(params, paymentChannel, false);
                                }
                            }
                        });
                        // Always reschedules; handleMessage decides from the counter whether the
                        // retry runs or ends the chain. The key is the order id's hash code, so
                        // the first query must use the same code for the counter to match.
                        checkOrderResult(params.getOrderID().hashCode(), payParamsJson, LIMIT_CHECK_ORDER_UNIT_TIME);
                    }
                });
    }

    /**
     * 移除订单的查询计数
     */
    private void removeCounter(int what) {
        // Pending queries are removed at once, but the map entry is removed by a message, so the
        // change happens on the worker thread.
        if (worker != null) {
            worker.removeMessages(what);
            Message msg = Message.obtain(worker);
            msg.what = MSG_REMOVE_COUNTER;
            msg.arg1 = what;
            msg.sendToTarget();
        }
    }

    public boolean isStarted() {
        return started;
    }

    private void setCheckout(final TWPayParams params, String paymentChannel, boolean isSuccess) {
        // Records the final outcome with Boom and LogReportUtils, including the pay params as JSON
        // and the payment channel.
        Boom.put("pay", "boom_message", params.toJson()).status(isSuccess).endEvent();
        LogReportUtils.getDefault().onPayReport(params, paymentChannel, isSuccess);
        Log.i("eltator", "setCheckout is " + isSuccess);
    }

    public void checkOrderResult(int what, String payParams, long delay) {
        if (worker != null) {
            // 移除已经存在的, 新的覆盖旧的
            worker.removeMessages(what);
            Message msg = Message.obtain(worker);
            msg.what = what;
            msg.obj = payParams;
            // Only the newest message per code stays queued, so calling this again restarts the
            // delay with the new params.
            worker.sendMessageDelayed(msg, delay);
        }
    }

    @Override
    public boolean quit() {
        // Returns false without stopping the looper, so the thread keeps running for later
        // queries.
        return false;
    }

    @Override
    public boolean quitSafely() {
        // Same as quit: the looper is never stopped through this call.
        return false;
    }

    @Override
    public synchronized void start() {
        try {
            // A second start makes Thread.start throw. The exception is ignored and started keeps
            // its value, so calling start twice does no harm.
            super.start();
            started = true;
        } catch (Exception ignored) {

        }
    }

}
