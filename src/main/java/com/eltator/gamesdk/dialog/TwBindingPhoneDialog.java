/*
 * Shows a dialog where the current user enters a phone number, asks for a verification code and
 * then submits that code to bind the phone. Clicks on the code button, the bind button and the
 * close icon all go through onClick. onClick checks that the needed fields are filled before it
 * calls getPhoneCode or bindPhone. Both requests take the user name from the shared login result
 * in TwBaseInfo first, then from the TWSDK user, and send the TWSDK user's token as phpsessid. A
 * successful bind updates the shared login result, dismisses the dialog, and notifies the optional
 * listener and BindPhoneSwitchManager.
 */
package com.eltator.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.callback.BindPhoneListern;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.logreport.LogReportUtils;

public class TwBindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public String getLayoutId() {
        return "eltator_dialog_binding_phone";
    }

    private ImageView eltator_iv_close_dia;

    private CustomEditText eltator_account_phone;
    private CustomEditText eltator_et_input_code;

    private CountDownTimerButton eltator_btn_get_code;
    private Button eltator_btn_bind_phone;
    /**
     * Optional callback set through setBindPhoneListern; it may stay null, so the success path in
     * bindPhone checks it before use.
     */
    private BindPhoneListern bindPhoneListern;

    @Override
    public void initView(View view) {

        // Each view is looked up with the int id that TwUtils.addRInfo returns for a resource
        // name. Only the close icon and the two buttons get this class as click listener; the two
        // edit texts are read later, when a request is built.
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);

        eltator_account_phone = view.findViewById(TwUtils.addRInfo("id", "eltator_account_phone"));
        eltator_et_input_code = view.findViewById(TwUtils.addRInfo("id", "eltator_et_input_code"));

        eltator_btn_get_code = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_get_code"));
        eltator_btn_get_code.setOnClickListener(this);
        eltator_btn_bind_phone = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_bind_phone"));
        eltator_btn_bind_phone.setOnClickListener(this);

        // Runs after every lookup and listener is in place; the code string goes unchanged to the
        // base class hook.
        addViewInflateFinishReport(view, "310");
    }

    /**
     * 获取手机验证码
     */
    private void getPhoneCode() {
        // Starts empty, so the request still carries a uname parameter when neither source has a
        // name; the login result in TwBaseInfo wins over the TWSDK user when both are set.
        String uname = "";
        if (TwBaseInfo.gTwLoginReturn != null && !TextUtils.isEmpty(TwBaseInfo.gTwLoginReturn.getUname())) {
            uname = TwBaseInfo.gTwLoginReturn.getUname();
        } else if (TWSDK.getInstance().getUser() != null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getSdkUsername())) {
            uname = TWSDK.getInstance().getUser().getUsername();
        }
        // Sends the user name, the trimmed phone number and the TWSDK user's token as a
        // bind_phone_code request, with the progress-dialog flag on and the shown message. The
        // callback parses the reply as BaseData.
        TwHttpUtils.getInstance().postBASE_URL().addDo("bind_phone_code")
                .addParams("uname", uname)
                .isShowprogressDia(true, mContext, "\u6b63\u5728\u83b7\u53d6\u9a8c\u8bc1\u7801...")
                .addParams("phone", eltator_account_phone.getText().toString().trim())
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onError(int code, String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onNext(BaseData data) {
                Toast.makeText(getActivity(), "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001", Toast.LENGTH_SHORT).show();
                // The countdown on the code button starts only after the server accepts the
                // request, so a failed request does not start it.
                eltator_btn_get_code.startTimer();
            }
        });
    }

    /**
     * 手机绑定
     */
    private void bindPhone() {
        // Same name lookup as getPhoneCode: the TwBaseInfo login result first, then the TWSDK
        // user, otherwise an empty string.
        String uname = "";
        if (TwBaseInfo.gTwLoginReturn != null && !TextUtils.isEmpty(TwBaseInfo.gTwLoginReturn.getUname())) {
            uname = TwBaseInfo.gTwLoginReturn.getUname();
        } else if (TWSDK.getInstance().getUser() != null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getSdkUsername())) {
            uname = TWSDK.getInstance().getUser().getUsername();
        }

        String uid = "";
        if (TwBaseInfo.gTwLoginReturn != null && !TextUtils.isEmpty(TwBaseInfo.gTwLoginReturn.getUid())) {
            uid = TwBaseInfo.gTwLoginReturn.getUid();
        } else if (TWSDK.getInstance().getUser() != null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getUserID())) {
            uid = TWSDK.getInstance().getUser().getUserID();
        }

        // The bind request carries the name, the trimmed code and the token, with its own progress
        // message, and reads the reply as BaseData.
        TwHttpUtils.getInstance().postBASE_URL().addDo("bind_phone")
                .addParams("uname", uname)
                .isShowprogressDia(true, mContext, "\u6b63\u5728\u7ed1\u5b9a\u624b\u673a...")
                .addParams("code", eltator_et_input_code.getText().toString().trim())
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onError(int code, String message) {
                ToastUtils.toastShow(getActivity(), message);
            }

            @Override
            protected void onNext(BaseData data) {
                // Sets the bound flag to "1" on the shared login result, so later reads in this
                // session see the new state; this step is skipped when no login result is stored.
                if (TwBaseInfo.gTwLoginReturn != null) {
                    TwBaseInfo.gTwLoginReturn.setBindPhone("1");
                }
                ToastUtils.toastShow(getActivity(), "\u624b\u673a\u7ed1\u5b9a\u6210\u529f");
                // The dialog is dismissed before the listener runs; the listener gets status 200
                // and the same message the toast shows.
                dismiss();
                if(bindPhoneListern != null){
                    bindPhoneListern.bindPhone(200,"\u624b\u673a\u7ed1\u5b9a\u6210\u529f");
                }
                // Tells the bind-phone switch manager that this account is now bound.
                BindPhoneSwitchManager.getDefault().initBindPhoneSwitch(getActivity(), BindPhoneSwitchManager.SCENE_BOUND);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == eltator_btn_get_code) {
            // An empty field shows its own hint as the toast text, so the prompt matches what the
            // layout displays.
            if (TextUtils.isEmpty(eltator_account_phone.getText())) {
                Toast.makeText(getActivity(), eltator_account_phone.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            // The report is sent only after validation passes, right before the request.
            LogReportUtils.getDefault().onIntervalReport("320");
            getPhoneCode();
        } else if (view == eltator_btn_bind_phone) {
            // Phone is checked before code, so with both empty only the phone field's hint is
            // shown.
            if (TextUtils.isEmpty(eltator_account_phone.getText())) {
                Toast.makeText(getActivity(), eltator_account_phone.getHint(), Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(eltator_et_input_code.getText())) {
                Toast.makeText(getActivity(), eltator_et_input_code.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("330");
            bindPhone();
        } else if (view == eltator_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * Must be called before a successful bind for the listener to be notified; a later call
     * replaces the earlier listener.
     */
    public void setBindPhoneListern(BindPhoneListern bindPhoneListern){
        this.bindPhoneListern = bindPhoneListern;
    }
}
