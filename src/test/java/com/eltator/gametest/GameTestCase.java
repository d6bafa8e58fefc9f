package com.eltator.gametest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltator.example.Player;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.utils.IsFastClickUtils;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.http.OkHttpManager;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.reportbus.ReportBus;
import com.eltator.standin.GameServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Runs the SDK inside the example game against the stand-in server. The SDK keeps its state in
 * statics for the life of the process; each test starts from a game that was just installed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
    /**
     * Each test instance gets its own server handle; freshProcess resets its recorded state.
     */
    protected final GameServerStandIn server = GameServerStandIn.start();
    protected Player player;

    @Before
    public void freshProcess() throws Exception {
        ReportBus.skipSession(true);
        ReportBus.offLine();
        server.reset();
        // A zero last-click time keeps the fast-click guard from dropping the first click of a
        // test.
        setStatic(IsFastClickUtils.class, "lastClickTime", 0L);
        setStatic(TwConnectSDK.class, "mLoginPlatformFlag", "0");
        setStatic(TwLoginControl.class, "mLoginControl", null);
        setStatic(TwCommomDialog.class, "defaultInstance", null);
        TwBaseInfo.gChannelId = "";
        TwBaseInfo.gTwLoginReturn = null;
        TwBaseInfo.des = "";
        TWSDK.getInstance().setUserNull();
        TWSDK.getInstance().setLoginForResultListern(null);
        Constants.ISPAYCALLBACK = false;
        Constants.TWPAYDIALOGSHOWING = false;
    }

    /** Lets the requests still on their way finish inside this test, then quits the game. */
    @After
    public void quitGame() throws Exception {
        // Waits until OkHttp has no running calls and the main looper is idle. Otherwise callbacks
        // from this test would land in the next one.
        if (player != null) {
            Field client = OkHttpManager.class.getDeclaredField("client");
            client.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) client.get(OkHttpManager.getInstance())).dispatcher();
            player.waitFor("请求结束", () -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
            player.quit();
        }
    }

    /**
     * Writes a private static field; the null receiver is what makes the write static.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Does not think, so callers must call think() before expecting the init result.
     */
    protected Player start() {
        player = new Player();
        return player;
    }

    /** Starts the game and logs in through the login dialog with a new account. */
    protected Player loggedIn(String account, String password) {
        server.addAccount(account, password);
        start();
        player.think();
        player.game.login();
        player.waitFor("登录框", () -> player.dialog("logindialog") != null);
        android.view.View login = player.dialog("logindialog");
        player.type(login, "eltator_et_account", account);
        player.type(login, "eltator_et_password", password);
        player.tap(login, "eltator_btn_login");
        player.waitFor("登录", () -> player.hasResult("onLoginResult"));
        player.think();
        return player;
    }
}
