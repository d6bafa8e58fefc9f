/*
 * Runs the example game screen: it starts the SDK through the TwConnectSDK singleton, forwards
 * each Android lifecycle and result call to it, and turns each TwSDKCallBack result into a text
 * line. The lines go both to stdout and into the results list in call order. That list is the only
 * state shared with Player, whose hasResult scans it by prefix to decide when a step of the
 * scripted play is done. The login, pay, logout and exit methods only start SDK calls; their
 * outcomes come back later through the callback methods.
 */
package com.eltator.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.verify.TwUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game's activity: starts the SDK, hands it every lifecycle call and prints each
 * result the SDK gives.
 */
public class GameActivity extends Activity implements TwSDKCallBack {
    /** Each result line, in order. */
    public final List<String> results = new ArrayList<>();

    /**
     * Hands this activity to initSDK twice over, as the activity and as the TwSDKCallBack that
     * will receive results, and only then forwards the create call with the same saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain TextView is the whole game screen; SDK dialogs show on top of it.
        TextView view = new TextView(this);
        view.setText("示例游戏");
        setContentView(view);
        TwConnectSDK.getInstance().initSDK(this, savedInstanceState, this);
        TwConnectSDK.getInstance().onCreate(savedInstanceState);
    }

    public void login() {
        TwConnectSDK.getInstance().sdkLogin(this);
    }

    /**
     * Builds the pay request from the amount alone; server id, server name and role name are fixed
     * for the example. The product text is the amount's double form plus the currency word, so
     * pay(6) gives the description "6.0元宝" and a price of 6.0.
     */
    public void pay(double amount) {
        TWPayParams params = new TWPayParams();
        params.setPrice(amount);
        params.setServerId("1");
        params.setServerName("一区");
        params.setRoleName("勇者");
        params.setProductDesc(amount + "元宝");
        TwConnectSDK.getInstance().sdkPay(this, params);
    }

    public void logout() {
        TwConnectSDK.getInstance().sdkLogout(this);
    }

    public void exit() {
        TwConnectSDK.getInstance().sdkExit(this);
    }

    /**
     * Every result line passes through here, so the results list and the printed log always hold
     * the same lines in the same order.
     */
    private void print(String line) {
        results.add(line);
        System.out.println("[游戏] " + line);
    }

    @Override
    public void onInitResult(int code) {
        print("onInitResult " + code);
    }

    /**
     * A null user gives just "onLoginResult false" or "onLoginResult true"; otherwise the user's
     * name, uid and session follow. A line starting with "onLoginResult true" is what GameExample
     * takes to mean a successful login.
     */
    @Override
    public void onLoginResult(TwUser user, boolean success) {
        print("onLoginResult " + success + (user == null ? "" : " " + user.getUsername()
                + " uid=" + user.getUserID() + " session=" + user.getSessionid()));
    }

    @Override
    public void onLogoutResult(int code) {
        print("onLogoutResult " + code);
    }

    @Override
    public void onPayResult(int code) {
        print("onPayResult " + code);
    }

    @Override
    public void onExitResult(boolean exit) {
        print("onExitResult " + exit);
    }

    /**
     * Each lifecycle override below calls the Activity's own method first and then forwards the
     * same call and arguments to TwConnectSDK, so the SDK sees every event after the framework has
     * handled it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        TwConnectSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TwConnectSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TwConnectSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TwConnectSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TwConnectSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TwConnectSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwConnectSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TwConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TwConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TwConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TwConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TwConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
