/*
 * Stand-in for the UnionPay SDK (billing that cannot be had): opens UnionPay's cashier intent for
 * a result; no cashier is installed here, so no result comes back and the order stays unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public final class UPPayAssistEx {
    public static final String ACTION_PAY = "com.unionpay.uppay.PAY";
    public static final int REQUEST_CODE = 10;

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        try {
            activity.startActivityForResult(new Intent(ACTION_PAY).putExtra("tn", tn).putExtra("mode", mode), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            android.util.Log.w("UPPay", "no UnionPay cashier installed");
        }
    }
}
