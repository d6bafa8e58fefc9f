/*
 * Shows a non-cancelable dialog saying the account is logging in, with a switch-account button,
 * and races it against a LOGIN_DELAY timeout posted on the main looper. Whichever comes first
 * wins. The timeout dismisses the dialog and calls timeOutLogin. A tap removes the pending
 * timeout, dismisses the dialog and calls swiAccount, so the timeout cannot then also fire. A null
 * callback just means the dialog closes with nothing notified.
 */
package com.eltator.gamesdk.popwindows;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltator.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * "Logging in as ..." shown before auto login; the player may switch account until it times out.
 */
public class TwSwiAccountLoadingPop {
    /**
     * Milliseconds the dialog waits before the timeout fires.
     */
    public static final long LOGIN_DELAY = 2000;
    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TwSwiAccountCallBack mCallBack;
    private Dialog mDialog;
    /**
     * The same object is the token for removeCallbacks, which is what lets the button cancel it.
     */
    private final Runnable mTimeOut = new Runnable() {
        @Override
        public void run() {
            dismiss();
            if (mCallBack != null) {
                mCallBack.timeOutLogin();
            }
        }
    };

    public TwSwiAccountLoadingPop(Activity activity) {
        mActivity = activity;
    }

    public void setTwSwiAccountCallBack(TwSwiAccountCallBack callBack) {
        mCallBack = callBack;
    }

    public void showPop() {
        View view = mActivity.getLayoutInflater().inflate(TwUtils.addRInfo(mActivity, "layout", "eltator_dialog_swiaccountloading"), null);
        ((TextView) view.findViewById(TwUtils.addRInfo(mActivity, "id", "eltator_tv_loading_text")))
                .setText(TwUtils.getStringKeyForValue(mActivity, "eltator_account") + "，正在登录...");
        view.findViewById(TwUtils.addRInfo(mActivity, "id", "eltator_btn_swi_account")).setOnClickListener(v -> {
            // Removed before dismissing so that timeOutLogin cannot follow swiAccount.
            mHandler.removeCallbacks(mTimeOut);
            dismiss();
            if (mCallBack != null) {
                mCallBack.swiAccount();
            }
        });
        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close it; only the button or the timeout do.
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();
        mHandler.postDelayed(mTimeOut, LOGIN_DELAY);
    }

    /**
     * Does nothing when the dialog was never created or is already gone.
     */
    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
