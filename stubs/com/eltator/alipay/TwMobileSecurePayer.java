/*
 * Stand-in for the Alipay SDK (billing that cannot be had): every pay answers unpaid (fail) on
 * the main thread. Only a test's own call to answerNextPayWith changes the next answer.
 */
package com.eltator.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.eltator.alipay.callback.AlipayResultCallBack;

public final class TwMobileSecurePayer {
    public static final int SUCCESS = 9000;
    public static final int CANCEL = 6001;
    public static final int FAIL = 4000;
    private static int nextAnswer = FAIL;

    public static void answerNextPayWith(int resultStatus) {
        nextAnswer = resultStatus;
    }

    public void pay(final String orderInfo, Activity activity, final AlipayResultCallBack callBack) {
        final int status = nextAnswer;
        nextAnswer = FAIL;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (status == SUCCESS) {
                callBack.paySuccess(status, orderInfo, "支付成功");
            } else if (status == CANCEL) {
                callBack.payCancel(status, orderInfo, "用户取消");
            } else {
                callBack.payFail(status, orderInfo, "未支付");
            }
        });
    }
}
