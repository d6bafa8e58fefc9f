/*
 * Runs the SDK login flow: login() removes the floating views, then either starts an auto-login
 * popup (when auto-login is on and an account and password are stored) or shows the login dialog
 * fragment. Both auto-login paths post a "login" request through TwHttpUtils, and on success store
 * the response in the shared static TwBaseInfo.gTwLoginReturn. startFloatViewService reads that
 * field to close the dialogs, save the credentials, start the floating view and pass a login JSON
 * to TWSDK and the log reporter, so it must run only after the field is set. One instance comes
 * from getInstance, and it reuses one lazily built login dialog.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.hardy.boom.Boom;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.deeplink.floatlink.TwDeeplinkFloat;
import com.eltator.gamesdk.dialog.TwAuthenticationNoticeDialog;
import com.eltator.gamesdk.dialog.TwLoginDialog;
import com.eltator.gamesdk.dialog.TwRegisterQuickDialog;
import com.eltator.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.eltator.gamesdk.floatView.TwFloatViewManager;
import com.eltator.gamesdk.net.context.TwApplicationContext;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.service.LoginService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.popwindows.TwSwiAccountLoadingPop;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;

import org.json.JSONObject;

public class TwLoginControl {
    private static  final String TAG=TwLoginControl.class.getCanonicalName();
    /**
     * Tag under which the login dialog fragment is added; showLoginDialog and dismissLoginDialog
     * both look the fragment up by it.
     */
    private static final String DIALOG_TAG = "logindialog";
    /**
     * Shared service used here only by startUploadInfo.
     */
    private static LoginService mLoginService = new LoginService();
    private static TwLoginControl mLoginControl;
    /**
     * The agent id, site id and device id fields are refreshed on every startFloatViewService call
     * and feed the login JSON.
     */
    private String mAgentId;
    private String mSiteId;
    private String mDeviceId;
    /**
     * volatile so the double-checked creation in getLoginDialog publishes a fully built dialog;
     * the same instance is shown again on every later login.
     */
    private volatile TwLoginDialog loginDialog;


    /**
     * Does nothing unless a fragment with the tag exists in this activity, the cached dialog
     * exists and it is visible; it then dismisses the cached dialog rather than the fragment it
     * found.
     */
    private void dismissLoginDialog(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        Fragment dialog = manager.findFragmentByTag(DIALOG_TAG);
        if (dialog == null) {
            return;
        }
        if (loginDialog == null) {
            return;
        }
        if (loginDialog.isVisible()) {
            loginDialog.dismiss();
        }
    }

    /**
     * Creates the instance on the first call, and later calls return that same object.
     */
    public static TwLoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new TwLoginControl();
        }
        return mLoginControl;
    }

    /**
     * The token is written under both "sessionid" and "token". A null argument leaves its key out,
     * because JSONObject.put with a null value removes the key. If a put throws, the object filled
     * so far is still returned.
     */
    private String getEltatorLoginParam(String username, String token, String userID, String uuid, String agentId, String siteId, String platflag) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("username", username);
            obj.put("sessionid", token);
            obj.put("token", token);
            obj.put("userID", userID);
            obj.put("uuid", uuid);
            obj.put("agent_id", agentId);
            obj.put("site_id", siteId);
            obj.put("platflag", platflag);
            Log.i("gamesdk","loginresult for "+username);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }


    /**
     * Double-checked locking on the TwLoginDialog class object, so concurrent callers get a single
     * dialog.
     */
    private TwLoginDialog getLoginDialog() {
        if (loginDialog == null) {
            synchronized (TwLoginDialog.class) {
                if (loginDialog == null) {
                    loginDialog = new TwLoginDialog();
                }
            }
        }
        return loginDialog;
    }

    /**
     * The popup offers two outcomes: switching account, which tears down the floating view and
     * opens the login dialog, or a timeout, which logs in silently with the stored account and
     * password.
     */
    private void initAutoLogin(final Activity activity) {
        TwSwiAccountLoadingPop mPop = new TwSwiAccountLoadingPop(activity);
        // Opens the Boom "login" event as an auto login; each callback below ends it with a
        // success or failure status.
        Boom.put("login","type","auto");
        mPop.setTwSwiAccountCallBack(new TwSwiAccountCallBack() {
            @Override
            public void swiAccount() {
                TwFloatViewManager.getInstance().onDestroyFloatView();
                showLoginDialog(activity);
            }

            @Override
            public void timeOutLogin() {
                final String uname = TwUtils.getStringKeyForValue(activity, "eltator_account");
                final String pwd = TwUtils.getStringKeyForValue(activity, "eltator_password");
                // A stored password of exactly 32 characters is sent with type "2", and any other
                // length with type "1" (for example, 8 characters gives "1").
                int pwdType = pwd.length() == 32 ? 2 : 1;
                Boom.put("login","user",uname);
                TwHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("login")
                        .addParams("uname", uname)
                        .addParams("pwd", pwd)
                        .addParams("type", pwdType + "")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn gTwLoginReturn) {
                                // Must be set before startFloatViewService, which reads the uid,
                                // name and session from this field.
                                TwBaseInfo.gTwLoginReturn = gTwLoginReturn;
                                Boom.put("login","login_result",gTwLoginReturn.toString()).status(true).endEvent();

                                // issave is true here, so the stored credentials are written back
                                // as saved.
                                TwLoginControl.getInstance().startFloatViewService(activity, uname, pwd, true);
                                TwAuthenticationNoticeDialog.checkAuthenticationAfterLogin(activity);
                                // Clears the "islogout" flag after a successful auto login.
                                SPUtils.put(activity, "islogout", false);
                                dismissLoginDialog(activity);
                            }

                            @Override
                            protected void onError(int errCode, String errMsg) {
                                // On failure the loading dialog is closed, the server message is
                                // shown and the event ends with status false.
                                TwLoadingDialog.cancelDialogForLoading();
                                ToastUtils.toastShow(activity, errMsg);
                                Boom.put("login","boom_message",errCode+","+errMsg).status(false).endEvent();

                            }
                        });
            }
        });
        mPop.showPop();
    }

    /**
     * Any fragment already under the tag is removed first, and executePendingTransactions applies
     * that removal at once. Without this, the check that follows would still find the old fragment
     * and fall into the error branch. The cached dialog is added only when the tag is free and the
     * dialog is neither added nor visible.
     */
    private synchronized void showLoginDialog(Activity activity) {

        FragmentManager manager = activity.getFragmentManager();
        if (manager != null) {
            DialogFragment vd = (DialogFragment) manager.findFragmentByTag(DIALOG_TAG);
            if (vd != null) {
                manager.beginTransaction().remove(vd).commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
        }
        loginDialog = getLoginDialog();
        if (manager != null && manager.findFragmentByTag(DIALOG_TAG) == null
                && loginDialog != null && !loginDialog.isAdded() && !loginDialog.isVisible()) {
            manager.beginTransaction().add(loginDialog, DIALOG_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        } else {
            // Logs the two checks as "tagFree,dialogFree". For example, "true,false" means the tag
            // was free but the dialog was still attached elsewhere.
            Boom.put("login", "boom_message", (manager != null && manager.findFragmentByTag(DIALOG_TAG) == null) + "," + (loginDialog != null && !loginDialog.isAdded() && !loginDialog.isVisible())).status(false).endEvent();
            Toast.makeText(activity, "登录操作异常，请完全关闭程序后重启或联系客服", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Has no effect if the dialog was never created.
     */
    public void cancelLoginDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * "isautologin" defaults to true when it was never stored, so a first launch with saved
     * credentials goes straight to the auto-login popup.
     */
    public void login(Activity activity, boolean autologin, String gameServer) {
        TwFloatViewManager.getInstance().onDestroyFloatView();
        TwDeeplinkFloat.getInstance().hideLinkFloat();
        if ((Boolean) SPUtils.get(activity, "isautologin", true)
                && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account"))
                && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password"))) {
            initAutoLogin(activity);
        } else {
            showLoginDialog(activity);
        }
    }

    public void init(Context context) {
        // Stores the device parameters as the UDID on the shared application context.
        TwApplicationContext.shareContext().UDID = Util.getDeviceParams(context);
    }

    /**
     * 登录，成功后按需显示注册框
     */
    public void startAutoLogin(final Context context, final String userName, final String psd, final String phpsessionid, final boolean showRegisterDialog) {
        // The success callbacks use TwBaseInfo.gContext cast to Activity, not the context passed
        // in, so gContext must hold an Activity when the response arrives. A null psd throws on
        // length() before any request is sent; the outer catch prints the stack trace and nothing
        // else happens.
        Boom.put("login","user",userName);
        try {
            init(context);
            int pwdType = psd.length() == 32 ? 2 : 1;
            TwHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", userName)
                    .addParams("pwd", psd)
                    .addParams("phpsessid", phpsessionid)
                    .addParams("type", pwdType + "")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn gTwLoginReturn) {
                            TwBaseInfo.gTwLoginReturn = gTwLoginReturn;
                            Boom.put("login","login_result",gTwLoginReturn.toString()).status(true).endEvent();
                            // The quick-register dialog receives the account and password as
                            // arguments and is shown under the tag "SignDialog".
                            if (showRegisterDialog) {
                                TwRegisterQuickDialog dialog = new TwRegisterQuickDialog();
                                dialog.setActivity((Activity) TwBaseInfo.gContext);
                                Bundle bundle = new Bundle();
                                bundle.putString(TwRegisterQuickDialog.ACCOUNTTAG, userName);
                                bundle.putString(TwRegisterQuickDialog.PSDTAG, psd);
                                dialog.setArguments(bundle);
                                dialog.show(((Activity) TwBaseInfo.gContext).getFragmentManager(), "SignDialog");
                            }
                            // Whether the password is saved follows the "savepsd" preference,
                            // which defaults to true.
                            startFloatViewService((Activity) TwBaseInfo.gContext, userName, psd,
                                    (Boolean) SPUtils.get(TwBaseInfo.gContext, "savepsd", true));
                        }

                        @Override
                        protected void onError(int errCode, String errMsg) {
                            TwLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(TwBaseInfo.gContext, errMsg);
                            Boom.put("login","boom_message",errCode+","+errMsg).status(false).endEvent();
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition: TwBaseInfo.gTwLoginReturn is non-null. The order is: refresh the ids, close
     * the loading and login dialogs, save the credentials, start the floating view, notify TWSDK,
     * then report the login and an extension event.
     */
    public void startFloatViewService(Activity activity, String userName, String psd, boolean issave) {
        mAgentId = CommonFunctionUtils.getAgentId(activity);
        mSiteId = CommonFunctionUtils.getSiteId(activity);
        mDeviceId = Util.getDeviceParams(activity);

        TwLoadingDialog.cancelDialogForLoading();
        dismissLoginDialog(activity);
        // If either the user name or the password is empty, nothing is written to storage.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(psd)) {
            LoginInfoUtils.addLoginInfoToSDCard(activity, userName, psd, issave);
        }
        TwFloatViewManager.getInstance().startFloatView(activity);

        // platflag is always "1". The device id goes into the "uuid" key, and the session id fills
        // both "sessionid" and "token".
        String mParams = getEltatorLoginParam(TwBaseInfo.gTwLoginReturn.getUname(), TwBaseInfo.gTwLoginReturn.getSessionid(), TwBaseInfo.gTwLoginReturn.getUid(), mDeviceId, mAgentId, mSiteId, "1");
        TWSDK.getInstance().onEltatorLoginResult(mParams);
        LogReportUtils.getDefault().onLoginReport(TwBaseInfo.gTwLoginReturn.getUname(), TwBaseInfo.gTwLoginReturn.getUid());
        // The extension event carries ext_type "retained_ext" and the user name; a failure here
        // shows the exception message as a toast.
        try {
            JSONObject ext_json = new JSONObject();
            ext_json.put("ext_type","retained_ext");
            ext_json.put("uname",TwBaseInfo.gTwLoginReturn.getUname());
            LogReportUtils.getDefault().onExtension(ext_json);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toastShow(TWSDK.getInstance().getContext(),e.getMessage());
        }

    }

    /**
     * Returns the service result, or -1 if uploadGameInfo throws; the exception is logged under
     * the label "bindPhoneCode exception".
     */
    public int startUploadInfo(String userinfo,String settings){

        int ret = -1;
        try {
                ret = mLoginService.uploadGameInfo(userinfo, TwBaseInfo.gAppId,settings);
        } catch (Exception e) {
            Log.i(TAG, "bindPhoneCode exception:" + e.toString());
            e.printStackTrace();
        }
        Log.i("activity", "UploadInfo:" + ret);

        return ret;


    }

}
