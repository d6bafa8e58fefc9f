/*
 * Shows a change-password dialog with fields for the old password, the new password and its
 * repeat, plus a confirm button and a close icon. onClick checks that all three fields are filled
 * and that the trimmed new password equals its trimmed repeat. It then sends a password request
 * with the old and new values, the user name from the TwBaseInfo login result and the TWSDK user's
 * token. On success the dialog dismisses itself and posts a ChangePasswordEvent on the default
 * EventBus for subscribers elsewhere.
 */
package com.eltator.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.ChangePasswordEvent;
import de.greenrobot.event.EventBus;

public class TwChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private CustomEditText eltator_old_psd;
    private CustomEditText eltator_new_psd;
    private ImageView eltator_iv_close_dia;
    private CustomEditText eltator_again_new_psd;
    private Button eltator_btn_login_account;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_changepsd";
    }

    @Override
    public void initView(View view) {
        eltator_old_psd = view.findViewById(TwUtils.addRInfo("id", "eltator_old_psd"));
        eltator_new_psd = view.findViewById(TwUtils.addRInfo("id", "eltator_new_psd"));
        eltator_again_new_psd = view.findViewById(TwUtils.addRInfo("id", "eltator_again_new_psd"));

        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);

        // This is the only button onClick treats as the submit action.
        eltator_btn_login_account = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_login_account"));
        eltator_btn_login_account.setOnClickListener(this);

        addViewInflateFinishReport(view, "280");
    }

    @Override
    public void onClick(View view) {
        if (view == eltator_btn_login_account) {
            // Empty checks run in field order and stop at the first empty field, showing that
            // field's hint. For example, with the old password filled and both new fields empty,
            // only the new field's hint appears.
            if (TextUtils.isEmpty(eltator_old_psd.getText())) {
                Toast.makeText(getActivity(), eltator_old_psd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(eltator_new_psd.getText())) {
                Toast.makeText(getActivity(), eltator_new_psd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(eltator_again_new_psd.getText())) {
                Toast.makeText(getActivity(), eltator_again_new_psd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }


            final String oldPsd = eltator_old_psd.getText().toString().trim();

            final String newPsd = eltator_new_psd.getText().toString().trim();

            // The comparison uses trimmed text, so "abc" and "abc " count as equal, and the
            // trimmed value is what the server receives.
            if (newPsd.equals(eltator_again_new_psd.getText().toString().trim())) {
                // The report is sent only when both new entries match, just before the request.
                LogReportUtils.getDefault().onIntervalReport("290");
                TwHttpUtils.getInstance().postBASE_URL()
                        .addDo("password")
                        .isShowprogressDia(true, getActivity(), "\u5bc6\u7801\u4fee\u6539\u4e2d...")
                        .addParams("uname", TwBaseInfo.gTwLoginReturn.getUname())
                        .addParams("pwd", oldPsd)
                        .addParams("newpwd", newPsd)
                        .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                        .build()
                        .execute(new Callback<BaseData>(BaseData.class) {
                            @Override
                            protected void onError(int code, String message) {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            protected void onNext(BaseData data) {
                                // Reached only after the server accepts the change; the event is
                                // posted after dismiss, so subscribers act once the dialog is
                                // already closing.
                                Toast.makeText(getActivity(), "\u4fee\u6539\u5bc6\u7801\u6210\u529f,\u8bf7\u91cd\u65b0\u767b\u5f55", Toast.LENGTH_SHORT).show();
                                dismiss();
                                EventBus.getDefault().post(new ChangePasswordEvent());
                            }
                        });
            } else {
                // A mismatch sends nothing and keeps the dialog open with the fields as entered.
                Toast.makeText(getActivity(), "\u60a8\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4!", Toast.LENGTH_SHORT).show();
            }
        } else if (eltator_iv_close_dia == view) {
            dismiss();
        }
    }
}
