/*
 * Singleton front for user and account actions (login, custom login, logout, account switch,
 * account center, gift codes, extra user data, exit) that passes each call to one TWUser plugin.
 * init must run first: it asks TWPluginFactory for the user plugin and falls back to
 * TWSimpleDefaultUser when none comes back, so after init the delegate is never null. Before init,
 * every action returns without doing anything and isSupport reports false.
 */
package com.eltator.game.sdk.plugin;

import android.util.Log;

import com.eltator.game.sdk.TWPluginFactory;
import com.eltator.game.sdk.TWUser;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.imp.TWSimpleDefaultUser;

/**
 * 用户功能插件
 *
 */
public class EltatorUser {

    /**
     * Created on the first getInstance call, with no locking around the null check.
     */
    private static EltatorUser instance;
    /**
     * Null until init runs, which is why every method below checks it first. Calling init again
     * replaces it with a fresh plugin from the factory.
     */
    private TWUser userPlugin;

    private EltatorUser() {

    }

    public static EltatorUser getInstance() {
        if (instance == null) {
            instance = new EltatorUser();
        }
        return instance;
    }

    /**
     * 退出时调用
     */
    public void exit() {
        if (userPlugin == null)
            return;
        userPlugin.exit();
    }

    /**
     * 初始化
     */
    public void init() {
        userPlugin = (TWUser) TWPluginFactory.getInstance().initPlugin(TWPluginFactory.PLUGIN_TYPE_USER);
        // 获取失败，就用默认的Default实现
        if (userPlugin == null) {
            userPlugin = new TWSimpleDefaultUser();
        }
    }

    /**
     * 是否支持指定的操作
     *
     * @param method
     */
    public boolean isSupport(String method) {
        // Before init this answers false instead of asking a plugin, so callers cannot tell "not
        // yet initialised" from "not supported".
        if (userPlugin == null)
            return false;
        return userPlugin.isSupportMethod(method);
    }

    /**
     * 登录接口
     */
    public void login() {
        if (userPlugin == null)
            return;
        Log.i("eltator", "t login now");
        userPlugin.login();
    }

    /**
     * 登录接口
     *
     * @param data
     */
    public void login(String data) {
        if (userPlugin == null)
            return;
        // The string goes unchanged to loginCustom, not to the no-argument login, and this path
        // writes no log line.
        userPlugin.loginCustom(data);
    }

    /**
     * 退出登录接口
     */
    public void logout() {
        if (userPlugin == null)
            return;
        userPlugin.logout();
    }

    /**
     * 提交礼品码接口
     *
     * @param giftcode
     */
    public void postGiftCode(String giftcode) {
        if (userPlugin == null)
            return;
        userPlugin.postGiftCode(giftcode);
    }

    /**
     * 账户中心
     */
    public void showAccountCenter() {
        if (userPlugin == null)
            return;
        userPlugin.showAccountCenter();
    }

    /**
     * 提交用户信息接口
     *
     * @param data
     */
    public void submitExtraData(TWUserExtraData data) {
        if (userPlugin == null)
            return;
        userPlugin.submitExtraData(data);
    }

    /**
     * 切换账号
     */
    public void switchLogin() {
        if (userPlugin == null) return;
        userPlugin.switchLogin();
    }


}
