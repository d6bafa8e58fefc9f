/*
 * Fans reporting calls out to up to two IReport implementations, both loaded by reflection in the
 * constructor: a general SDK reporter and the bus reporter. Each method forwards to whichever
 * delegate was loaded and skips any that is null, so a class that fails to load simply drops its
 * reports. Only init, creation, login, logout, interval and plain reports reach both delegates,
 * always SDK reporter first; every other lifecycle, registration, payment, user-info, exit and
 * extension call reaches only the SDK reporter. getDefault hands out a lazily built shared
 * instance.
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

public class LogReportUtils implements IReport {

    /**
     * Declared volatile so the double-checked locking in getDefault publishes a fully constructed
     * instance to threads that skip the lock.
     */
    private static volatile LogReportUtils defaultInstance;

    /**
     * The outer null check avoids locking once the instance exists. The inner check stops two
     * threads that both saw null from each building one. The constructor is public, so other
     * instances can still be made, each loading its own delegates.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Stays null when the class cannot be found or instantiated; every forwarding method checks
     * for that.
     */
    private IReport reportSDK;
    private IReport reporter;

    public LogReportUtils() {
        try {
            // newInstance needs an accessible no-arg constructor. A loaded class that does not
            // implement IReport throws ClassCastException, which none of these catch blocks
            // handles.
            reportSDK = (IReport) Class.forName("com.eltator.logreport.sdk.LogReportSDK").newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // A separate try block, so a failure to load the first delegate does not stop the second
        // from loading.
        try {
            reporter = (IReport) Class.forName("com.eltator.logreport.sdk.BusReporter").newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initLogReport(Application application) {
        if (reportSDK != null) {
            reportSDK.initLogReport(application);
        }
        if (reporter != null) {
            reporter.initLogReport(application);
        }
    }

    @Override
    public void onCreateReport(Activity activity,Bundle bundle) {
        if (reportSDK != null) {
            reportSDK.onCreateReport(activity,bundle);
        }
        if (reporter != null) {
            reporter.onCreateReport(activity,bundle);
        }
    }

    /**
     * From here through onActivityResultReport the bus reporter gets no lifecycle callbacks; only
     * the SDK reporter is told.
     */
    @Override
    public void onNewIntentReport(Intent intent) {
        if (reportSDK != null) {
            reportSDK.onNewIntentReport(intent);
        }
    }

    @Override
    public void onRestartReport() {
        if (reportSDK != null) {
            reportSDK.onRestartReport();
        }
    }

    @Override
    public void onResumeReport() {
        if (reportSDK != null) {
            reportSDK.onResumeReport();
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        if (reportSDK != null) {
            reportSDK.onSaveInstanceStateReport(outState);
        }
    }

    @Override
    public void onStopReport() {
        if (reportSDK != null) {
            reportSDK.onStopReport();
        }
    }

    @Override
    public void onPauseReport() {
        if (reportSDK != null) {
            reportSDK.onPauseReport();
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reportSDK != null) {
            reportSDK.onConfigurationChangedReport(newConfig);
        }
    }

    @Override
    public void onDestroyReport() {
        if (reportSDK != null) {
            reportSDK.onDestroyReport();
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if (reportSDK != null) {
            reportSDK.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRegisterReport(FastRegResult fastRegResult, Object... args) {
        if (reportSDK != null) {
            reportSDK.onRegisterReport(fastRegResult, args);
        }
    }

    @Override
    public void onLoginReport(String accountId, String userName) {
        if (reportSDK != null) {
            reportSDK.onLoginReport(accountId, userName);
        }
        if (reporter != null) {
            reporter.onLoginReport(accountId, userName);
        }
    }

    @Override
    public void onLogoutResult() {
        if (reportSDK != null) {
            reportSDK.onLogoutResult();
        }
        if (reporter != null) {
            reporter.onLogoutResult();
        }
    }

    /**
     * Not an IReport override; forwards only to the SDK reporter, as does the varargs onExitResult
     * below.
     */
    public void onExitResult() {
        if (reportSDK != null) {
            reportSDK.onExitResult();
        }
    }

    /**
     * Passes null params. BusReporter's purchase branch needs non-null params, so with null it
     * goes straight to onIntervalBus.
     */
    public void onIntervalReport(String id) {
        onIntervalReport(id, null);
    }

    /**
     * The same JSONObject goes to both delegates in order. BusReporter removes SDK_PURCHASE_ID
     * from it, so the SDK reporter must run first to still see that key.
     */
    @Override
    public void onIntervalReport(String id, JSONObject params) {
        if (reportSDK != null) {
            reportSDK.onIntervalReport(id, params);
        }
        if (reporter != null) {
            reporter.onIntervalReport(id, params);
        }
    }

    /**
     * BusReporter treats the ids SDK_SESSION and SDK_PURCHASE specially; the SDK reporter gets
     * every id unchanged.
     */
    @Override
    public void onReport(String id, JSONObject params) {
        if (reportSDK != null) {
            reportSDK.onReport(id, params);
        }
        if (reporter != null) {
            reporter.onReport(id, params);
        }
    }

    /**
     * With null params, BusReporter's SDK_SESSION check fails, so that id falls through to
     * ReportBus.onBus(id, null).
     */
    public void onReport(String id) {
        onReport(id, null);
    }

    /**
     * Order, payment, user-info and extension reports reach only the SDK reporter.
     */
    @Override
    public void onOrderReport(TWPayParams payParams, Object... args) {
        if (reportSDK != null) {
            reportSDK.onOrderReport(payParams, args);
        }
    }

    @Override
    public void onPayReport(TWPayParams payParams,String orderId, boolean result) {
        if (reportSDK != null) {
            reportSDK.onPayReport(payParams,orderId,result);
        }
    }

    @Override
    public void onExitResult(Object... args) {
        if (reportSDK != null) {
            reportSDK.onExitResult(args);
        }
    }

    @Override
    public void onUserInfoReport(String roleId, String serverId, String serverName, String gameId, String gameName, String roleLevel, String moneyNum, String extra, Object... args) {
        if (reportSDK != null) {
            reportSDK.onUserInfoReport(roleId, serverId, serverName, gameId, gameName, roleLevel, moneyNum, extra, args);
        }
    }

    @Override
    public void onExtension(JSONObject jsonObject) {
        if (reportSDK != null) {
            reportSDK.onExtension(jsonObject);
        }
    }

}
