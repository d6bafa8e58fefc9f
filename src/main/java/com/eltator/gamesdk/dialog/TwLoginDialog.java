/*
 * Login dialog that cannot be cancelled. It fills the account field from a saved value, checks
 * both fields on login, and posts a login request. On success it stores the reply in the shared
 * login state, starts the float view service with the saved-password setting, and then runs the
 * real-name check. Quick register posts whatever was typed, reports the result, and starts auto
 * login with the account and session the server returns.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.logreport.LogReportUtils;

/**
 * Account login, with quick register for a player who has no account yet.
 */
public class TwLoginDialog extends BaseDialogFragment implements View.OnClickListener {
    private CustomEditText eltator_et_account;
    private CustomEditText eltator_et_password;
    private View eltator_btn_login;
    private View eltator_tv_quick_register;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_login";
    }

    @Override
    public void initView(View view) {
        // Not cancelable, so back or a tap outside cannot close it before a login.
        setCancelable(false);
        eltator_et_account = view.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_et_account"));
        eltator_et_password = view.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_et_password"));
        eltator_et_password.setSaveEnabled(false); // the reused dialog must not bring back the last password
        eltator_btn_login = view.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_btn_login"));
        eltator_btn_login.setOnClickListener(this);
        eltator_tv_quick_register = view.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_tv_quick_register"));
        eltator_tv_quick_register.setOnClickListener(this);
        // Prefills the account with the value TwUtils returns for the eltator_account key.
        eltator_et_account.setText(TwUtils.getStringKeyForValue(mContext, "eltator_account"));
    }

    @Override
    public void onClick(View view) {
        final Activity activity = getActivity();
        // Both fields are read and trimmed for either button, so a password with leading or
        // trailing spaces is sent without them.
        final String uname = eltator_et_account.getText().toString().trim();
        final String pwd = eltator_et_password.getText().toString().trim();
        if (view == eltator_btn_login) {
            // An empty field shows its own hint as the toast, and no request is sent; register
            // does not run these checks.
            if (TextUtils.isEmpty(uname)) {
                Toast.makeText(activity, eltator_et_account.getHint(), Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(activity, eltator_et_password.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            TwHttpUtils.getInstance().postBASE_URL()
                    .addDo("login")
                    .isShowprogressDia(true, activity, "登录中...")
                    .addParams("uname", uname)
                    .addParams("pwd", pwd)
                    .addParams("type", "1")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn loginReturn) {
                            // Stored first, because checkAuthenticationAfterLogin reads this
                            // shared reply right after.
                            TwBaseInfo.gTwLoginReturn = loginReturn;
                            // The saved-password choice defaults to true when no savepsd
                            // preference has been stored.
                            TwLoginControl.getInstance().startFloatViewService(activity, uname, pwd,
                                    (Boolean) SPUtils.get(activity, "savepsd", true));
                            // For an account that must give its real name but is not verified,
                            // this shows the real-name notice on top.
                            TwAuthenticationNoticeDialog.checkAuthenticationAfterLogin(activity);
                        }
                    });
        } else if (view == eltator_tv_quick_register) {
            // The server keeps a typed account and password when they are free, and makes both up
            // otherwise.
            TwHttpUtils.getInstance().postBASE_URL()
                    .addDo("reg")
                    .isShowprogressDia(true, activity, "注册中...")
                    .addParams("uname", uname)
                    .addParams("pwd", pwd)
                    .build()
                    .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                        @Override
                        protected void onNext(FastRegResult result) {
                            // The register report goes out before auto login starts with the
                            // returned name, password and session id.
                            LogReportUtils.getDefault().onRegisterReport(result);
                            TwLoginControl.getInstance().startAutoLogin(activity, result.getUname(), result.getPwd(),
                                    result.getSessionid(), true);
                        }
                    });
        }
    }
}
