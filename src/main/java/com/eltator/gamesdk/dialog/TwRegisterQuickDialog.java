/*
 * Displays the quick-register account and password, read from the fragment arguments under the two
 * tag keys; the enter button closes it.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * Shows the account and password that quick register made, so the player can note them.
 */
public class TwRegisterQuickDialog extends BaseDialogFragment {
    public static final String ACCOUNTTAG = "account";
    public static final String PSDTAG = "psd";

    /**
     * Lets the caller set the context before show, so BaseDialogFragment keeps it instead of the
     * host activity.
     */
    public void setActivity(Activity activity) {
        mContext = activity;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_register_quick";
    }

    /**
     * The arguments must hold both keys before show, because they are read here without a null
     * check.
     */
    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_tv_account")))
                .setText("账号：" + getArguments().getString(ACCOUNTTAG));
        ((TextView) view.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_tv_password")))
                .setText("密码：" + getArguments().getString(PSDTAG));
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host has
        // saved its state.
        view.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_btn_enter")).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
