/*
 * Base class for report targets that gives every IReport callback an empty body. A subclass
 * overrides only the events it reports and inherits silence for the rest. Because each body is
 * empty, every method here accepts any argument, null included, and does nothing. The class is
 * abstract, so only subclasses are created.
 */
package com.eltator.report.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.logreport.IReport;

import org.json.JSONObject;

/**
 * IReport that ignores everything; targets override what they report.
 */
public abstract class AbstractReport implements IReport {
    /**
     * An override does not need to call super, because there is nothing here to run.
     */
    @Override
    public void initLogReport(Application application) {
    }

    @Override
    public void onCreateReport(Activity activity, Bundle bundle) {
    }

    @Override
    public void onNewIntentReport(Intent intent) {
    }

    @Override
    public void onRestartReport() {
    }

    @Override
    public void onResumeReport() {
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
    }

    @Override
    public void onStopReport() {
    }

    @Override
    public void onPauseReport() {
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
    }

    @Override
    public void onDestroyReport() {
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRegisterReport(FastRegResult fastRegResult, Object... args) {
    }

    @Override
    public void onLoginReport(String accountId, String userName) {
    }

    @Override
    public void onLogoutResult() {
    }

    @Override
    public void onIntervalReport(String id, JSONObject params) {
    }

    @Override
    public void onReport(String id, JSONObject params) {
    }

    /**
     * onOrderReport gets only the pay params, while onPayReport adds the order id and a success
     * flag. A target that wants to report a purchase from order to outcome has to override both.
     */
    @Override
    public void onOrderReport(TWPayParams payParams, Object... args) {
    }

    @Override
    public void onPayReport(TWPayParams payParams, String orderId, boolean result) {
    }

    @Override
    public void onExitResult(Object... args) {
    }

    @Override
    public void onUserInfoReport(String roleId, String serverId, String serverName, String gameId, String gameName,
                                 String roleLevel, String moneyNum, String extra, Object... args) {
    }

    /**
     * A JSON payload passed here is ignored unless a subclass overrides this method.
     */
    @Override
    public void onExtension(JSONObject jsonObject) {
    }
}
