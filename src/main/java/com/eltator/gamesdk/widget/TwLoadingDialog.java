/*
 * Keeps at most one loading dialog, in a static field. Showing a dialog first dismisses and
 * forgets the previous one, and cancelling dismisses the dialog if it is still on screen. The
 * layout and the message view are found by resource name through TwUtils.
 */
package com.eltator.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * The one loading spinner the SDK shows while it waits for the server.
 */
public class TwLoadingDialog {
    private static Dialog mLoadingDialog;

    public static Dialog showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        cancelDialogForLoading();
        // This check comes after the old dialog is cleared, so a finishing activity loses its old
        // dialog, gets no new one, and the caller gets null.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        View view = activity.getLayoutInflater().inflate(TwUtils.addRInfo(activity, "layout", "eltator_dialog_loading"), null);
        ((TextView) view.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_loading_msg"))).setText(msg);
        mLoadingDialog = new Dialog(activity);
        mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(view);
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }
}
