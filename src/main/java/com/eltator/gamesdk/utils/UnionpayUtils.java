package com.eltator.gamesdk.utils;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * Starts UnionPay's cashier for a trade number; its result comes back through the activity's
 * onActivityResult (extra "pay_result").
 */
public class UnionpayUtils {
    /**
     * tn and mode go to UnionPay as given; the result arrives later, not from this call.
     */
    public static void pay(Activity activity, String tn, String mode) {
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }
}
