package com.eltator.gamesdk.utils;

import android.app.Activity;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Asks the device identifier service for OAID, VAID and AAID. The callback always runs, with
 * empty ids when the device does not support them.
 */
public class MDIDHelper implements MdidSdkHelper.IIdentifierListener {
    private final Activity activity;
    private final MDIDCallBack callBack;

    public MDIDHelper(Activity activity, MDIDCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void start() {
        // When init does not succeed, the callback is invoked here with empty ids, so it still
        // runs once.
        int code = MdidSdkHelper.InitSdk(activity, false, this);
        if (code != MdidSdkHelper.INIT_OK) {
            TwLogUtils.i("MDID init code " + code);
            OnSupport(false, null);
        }
    }

    @Override
    public void OnSupport(boolean isSupport, MdidSdkHelper.IdSupplier supplier) {
        // The else branch passes empty strings, not null.
        if (isSupport && supplier != null) {
            callBack.MDIDValid(supplier.getOAID(), supplier.getVAID(), supplier.getAAID());
        } else {
            callBack.MDIDValid("", "", "");
        }
    }

    public interface MDIDCallBack {
        void MDIDValid(String oaId, String vaId, String aaId);
    }
}
