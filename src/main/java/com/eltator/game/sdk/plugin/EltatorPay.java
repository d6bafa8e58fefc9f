/*
 * Holds one pay plugin for the process: init asks the plugin factory for the pay-type plugin, and
 * pay forwards the parameters to it.
 */
package com.eltator.game.sdk.plugin;

import android.util.Log;

import com.eltator.game.sdk.TWPay;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWPluginFactory;

/**
 * 支付功能插件
 */
public class EltatorPay {
    private static EltatorPay instance;
    private TWPay payPlugin;

    private EltatorPay() {
    }

    public static EltatorPay getInstance() {
        if (instance == null) {
            instance = new EltatorPay();
        }
        return instance;
    }

    public void init() {
        payPlugin = (TWPay) TWPluginFactory.getInstance().initPlugin(TWPluginFactory.PLUGIN_TYPE_PAY);
    }

    public void pay(TWPayParams params) {
        // Before init, or when the factory returned no plugin, the request is logged and dropped,
        // and no callback runs.
        if (payPlugin == null) {
            Log.w("eltator", "no pay plugin");
            return;
        }
        payPlugin.pay(params);
    }
}
