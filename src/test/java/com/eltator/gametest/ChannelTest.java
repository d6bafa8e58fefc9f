/*
 * Checks that a game started on a channel id logs in, pays and exits through the channel plugin,
 * and how a channel login's outcome is split between the game's result list and a registered
 * LoginForResultListern. Most tests go through startOnChannel, which sets the channel and installs
 * a listener that records into heard. Other tests cover an unparsable login result, a run with no
 * plugin config loaded, and the order in which several activity callbacks are called.
 */
package com.eltator.gametest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.eltator.example.ExampleChannelPlugin;
import com.eltator.game.sdk.TWActivityCallback;
import com.eltator.game.sdk.TWPluginFactory;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import org.junit.Test;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelTest extends GameTestCase {
    /**
     * Entries arrive in call order as "succeed <username>" or "error <msg>"; JUnit 4 builds a new
     * test instance per method, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();
    private final LoginForResultListern listener = new LoginForResultListern() {
        @Override
        public void onSucceed(TwUser twUser) {
            heard.add("succeed " + twUser.getUsername());
        }

        @Override
        public void onError(int code, String msg) {
            heard.add("error " + msg);
        }
    };

    /**
     * The channel id is written before start(), and the listener is set right after it, so both
     * are in place before the first think().
     */
    private void startOnChannel(String channel) {
        TwBaseInfo.gChannelId = channel;
        start();
        TWSDK.getInstance().setLoginForResultListern(listener);
        player.think();
    }

    @Test
    public void aChannelLogsInPaysAndExitsThroughItsPlugin() {
        // Channel "5" is a plugin channel; the game's first result must be its init result.
        startOnChannel("5");
        assertEquals("onInitResult 1", player.game.results.get(0));
        player.game.login();
        player.waitFor("渠道登录", () -> player.hasResult("onLoginResult"));
        // The channel login reaches the server as an extLogin request whose mtype is the channel
        // id.
        assertEquals("5", server.requests("/api/h5/sdk.php", "extLogin").get(0).get("mtype"));
        // Index 1 because index 0 holds the init result; the plugin's user id is prefixed with the
        // channel, here "ch5_".
        assertTrue(player.game.results.get(1).startsWith("onLoginResult true ch5_player42 "));
        assertEquals(Arrays.asList("succeed ch5_player42"), heard);
        // Channel 5 sends no heartbeat after login, unlike channel 56 in the next test.
        assertTrue(server.requests("/sdk/heart", null).isEmpty());

        player.think();
        player.game.pay(6);
        player.waitFor("渠道支付", () -> ExampleChannelPlugin.lastPay != null);
        // Payment goes to the plugin carrying the order id the server just made, and the SDK's own
        // pay dialog stays closed.
        assertEquals(server.lastOrderId(), ExampleChannelPlugin.lastPay.getOrderID());
        assertNull(player.dialog("TwPayDialog"));

        player.game.exit();
        player.waitFor("退出", () -> player.hasResult("onExitResult"));
        assertEquals("onExitResult true", player.game.results.get(2));
    }

    @Test
    public void onRetentionChannelsTheLoginIsReported() {
        startOnChannel("56");
        player.game.login();
        // On channel 56 a heartbeat body must name the channel user, quoted as a JSON string.
        player.waitFor("上线心跳", () -> server.requests("/sdk/heart", null).stream()
                .anyMatch(heart -> heart.get("_body").contains("\"ch56_player42\"")));
    }

    @Test
    public void withoutCallbackToCpNoOneHearsTheLogin() {
        startOnChannel("5");
        // With false the channel user is still checked with the server, but the test expects no
        // game result, no listener call and no user.
        TWSDK.getInstance().onLoginResult("p7", false);
        player.waitFor("渠道验证", () -> !server.requests("/api/h5/sdk.php", "extLogin").isEmpty());
        player.think();
        assertFalse(player.hasResult("onLoginResult"));
        assertTrue(heard.isEmpty());
        assertNull(TWSDK.getInstance().getUser());
    }

    @Test
    public void aRefusedChannelLoginReachesOnlyTheLoginListener() {
        // channelUserId is static, so it is saved here and restored in finally; otherwise the
        // empty value would carry into later tests in this process.
        String channelUser = ExampleChannelPlugin.channelUserId;
        ExampleChannelPlugin.channelUserId = "";
        try {
            startOnChannel("5");
            player.game.login();
            player.waitFor("渠道拒绝", () -> !heard.isEmpty());
            player.think();
            // A refused channel login reaches only the listener's onError, plus a toast with the
            // same text; the game gets no onLoginResult.
            assertEquals(Arrays.asList("error 渠道登录验证失败"), heard);
            assertTrue(player.toasts.contains("渠道登录验证失败"));
            assertFalse(player.hasResult("onLoginResult"));
        } finally {
            ExampleChannelPlugin.channelUserId = channelUser;
        }
    }

    @Test
    public void anUnparsableOwnLoginResultIsAFailedLogin() {
        start();
        // A result string that cannot be parsed as a user must reach the game as a failed login at
        // index 1.
        TWSDK.getInstance().onEltatorLoginResult("not a user");
        player.think();
        assertEquals("onLoginResult false", player.game.results.get(1));
    }

    @Test
    public void withNoPluginConfiguredTheDefaultUserKeepsTheGameGoing() throws Exception {
        startOnChannel("5");
        // System assets lack the game's plugin config, so loadPluginInfo is expected to throw
        // FileNotFoundException, and the catch then falls back to the default user.
        ContextWrapper noAssets = new ContextWrapper(player.game) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        try {
            TWPluginFactory.getInstance().loadPluginInfo(noAssets);
        } catch (FileNotFoundException expected) {
            EltatorUser.getInstance().init();
        }
        // The default user's init adds a second "onInitResult 1" after the one from start.
        assertEquals("onInitResult 1", player.game.results.get(1));
        player.game.login();
        player.waitFor("登录框", () -> player.dialog("logindialog") != null);
        player.game.logout();
        player.game.exit();
        player.think();
        // Without a plugin, login opens the SDK's own login dialog, logout reports 8 and exit
        // reports true.
        assertEquals(Arrays.asList("onInitResult 1", "onInitResult 1", "onLogoutResult 8", "onExitResult true"), player.game.results);
        // Reloads plugin info from the game's own assets so the factory holds the game's plugin
        // config again.
        TWPluginFactory.getInstance().loadPluginInfo(player.game);
    }

    /**
     * Tags each call with the recorder's name in a shared list, so the order across several
     * registered callbacks can be read back.
     */
    public static class Recorder implements TWActivityCallback {
        private final String name;
        private final List<String> calls;

        Recorder(String name, List<String> calls) {
            this.name = name;
            this.calls = calls;
        }

        private void add(String call) {
            calls.add(name + "." + call);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            add("result");
        }

        @Override
        public void onBackPressed() {
            add("back");
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            add("config");
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            add("create");
        }

        @Override
        public void onDestroy() {
            add("destroy");
        }

        @Override
        public void onNewIntent(Intent intent) {
            add("intent");
        }

        @Override
        public void onPause() {
            add("pause");
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            add("permissions");
        }

        @Override
        public void onRestart() {
            add("restart");
        }

        @Override
        public void onResume() {
            add("resume");
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            add("save");
        }

        @Override
        public void onStart() {
            add("start");
        }

        @Override
        public void onStop() {
            add("stop");
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            add("focus");
        }
    }

    @Test
    public void pluginActivityCallbacksHearEachCallOnceInRegistrationOrder() {
        start();
        List<String> calls = new ArrayList<>();
        Recorder first = new Recorder("a", calls);
        TWSDK.getInstance().setActivityCallback(first);
        // Registration goes a, null, b, then a again; the expected list shows null adds nothing
        // and registering a twice neither repeats it nor moves it behind b.
        TWSDK.getInstance().setActivityCallback(null);
        TWSDK.getInstance().setActivityCallback(new Recorder("b", calls));
        TWSDK.getInstance().setActivityCallback(first);
        TwConnectSDK sdk = TwConnectSDK.getInstance();
        sdk.onPause();
        sdk.onActivityResult(1, 0, null);
        sdk.onWindowFocusChanged(true);
        // Stopping and restarting the controller drives stop, restart and start in that order,
        // each reaching a then b.
        player.controller.stop().restart();
        assertEquals(Arrays.asList("a.pause", "b.pause", "a.result", "b.result", "a.focus", "b.focus",
                "a.stop", "b.stop", "a.restart", "b.restart", "a.start", "b.start"), calls);
        assertSame(TWSDK.getInstance().getUser(), null);
    }
}
