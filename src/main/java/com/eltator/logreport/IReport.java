/*
 * Callbacks a report target receives: the host activity's lifecycle and result events; account,
 * order, payment, role and exit events; and free-form reports keyed by an id with JSON params.
 * AbstractReport gives every callback an empty body, so a target overrides only the ones it uses.
 */
package com.eltator.logreport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.model.FastRegResult;

import org.json.JSONObject;

/**
 * What a report target hears of the game and the player.
 */
public interface IReport {
    void initLogReport(Application application);

    void onCreateReport(Activity activity, Bundle bundle);

    void onNewIntentReport(Intent intent);

    void onRestartReport();

    void onResumeReport();

    void onSaveInstanceStateReport(Bundle outState);

    void onStopReport();

    void onPauseReport();

    void onConfigurationChangedReport(Configuration newConfig);

    void onDestroyReport();

    void onActivityResultReport(int requestCode, int resultCode, Intent data);

    /**
     * The varargs carry whatever extra values the caller passes beyond the registration result,
     * and may be empty.
     */
    void onRegisterReport(FastRegResult fastRegResult, Object... args);

    void onLoginReport(String accountId, String userName);

    void onLogoutResult();

    void onIntervalReport(String id, JSONObject params);

    void onReport(String id, JSONObject params);

    void onOrderReport(TWPayParams payParams, Object... args);

    void onPayReport(TWPayParams payParams, String orderId, boolean result);

    void onExitResult(Object... args);

    /**
     * Role data arrives entirely as strings, level and money included. extra and args carry
     * anything further.
     */
    void onUserInfoReport(String roleId, String serverId, String serverName, String gameId, String gameName,
                          String roleLevel, String moneyNum, String extra, Object... args);

    void onExtension(JSONObject jsonObject);
}
