/*
 * Checks SDK startup. The test application must be a TWApplication whose attach reads the config
 * asset and the manifest meta-data, and the application listeners named in meta-data must run in
 * order. Init must report once, upload a saved crash log, and walk the backup domains. Tests that
 * need the game running call start() from GameTestCase, then inspect the requests the test server
 * recorded.
 */
package com.eltator.gametest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.a.b.c.a.ProxyApp;
import com.eltator.game.sdk.TWApplication;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.callback.BackupDomainCallBack;
import com.eltator.gamesdk.net.model.BackupDomainBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwCrashHandlerInfoUtils;
import com.eltator.standin.GameServerStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppStartAndInitTest extends GameTestCase {

    @Test
    public void appStartLoadsTheGameConfigThroughTWApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TWApplication);
        assertSame(app, ContextHolder.getContext());
        TWSDK sdk = TWSDK.getInstance();
        // App id, key, channel and SDK version come from the config read at attach. The host comes
        // from the manifest meta-data.
        assertEquals(1001, sdk.getAppID());
        assertEquals("example-app-key", sdk.getAppKey());
        assertEquals(67, sdk.getCurrChannel());
        assertEquals("161", sdk.getSDKVersionCode());
        assertEquals(GameServerStandIn.host(), sdk.getMetaData().getString("ELTATOR_HOST"));
    }

    @Test
    public void applicationListenersComeFromMetaDataInOrderSkippingBadNames() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // The proxy list is comma-separated. Empty entries and a class that cannot be loaded are
        // skipped, and the leading-dot name still finds ProxyApp.
        metaData.putString("ELTATOR_APPLICATION_PROXY_NAME", ",.ProxyApp,,com.nowhere.Missing");
        metaData.putString("TW_Game_Application", ProxyApp.GameApp.class.getName());
        ProxyApp.calls.clear();
        TWSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        app.onCreate();
        app.onConfigurationChanged(new Configuration());
        // At each stage (attach, create, configuration change) the proxies run before the game
        // application.
        assertEquals(Arrays.asList("proxy.attach", "game.attach", "proxy.create", "game.create", "proxy.config", "game.config"),
                ProxyApp.calls);
    }

    @Test
    public void aMissingPluginConfigIsOnlyLoggedAndTheMetaDataIsStillRead() {
        Application app = RuntimeEnvironment.getApplication();
        // A context whose assets are the system's, so the config cannot be found. Attach must only
        // log this: app id stays 0 and the meta-data is still read.
        ContextWrapper noAssets = new ContextWrapper(app.getBaseContext()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        TWSDK.getInstance().onAppAttachBaseContext(app, noAssets);
        assertEquals(0, TWSDK.getInstance().getAppID());
        assertEquals(GameServerStandIn.host(), TWSDK.getInstance().getMetaData().getString("ELTATOR_HOST"));
    }

    @Test
    public void initReportsOnceAndGivesInitResultToTheGame() {
        start();
        assertTrue(player.game.results.contains("onInitResult 1"));
        assertEquals("1001", TwBaseInfo.gAppId);
        assertFalse(TwBaseInfo.des.isEmpty());
        // des is filled, and the OAID stays empty here.
        assertEquals("", TwBaseInfo.gOAId);
        assertTrue(BaseService.BASE_URL.startsWith(GameServerStandIn.host()));
        player.waitFor("首次启动上报", () -> !events("9").isEmpty());
        // The first start sends one install log and one simulator check, each with 67 as mtype.
        // Event 9 marks the first start.
        assertEquals(1, server.requests("/androidLog.php", "install").size());
        assertNotNull(server.requests("/androidLog.php", "install").get(0).get("des_data"));
        assertEquals("67", server.requests("/androidLog.php", "install").get(0).get("mtype"));
        assertEquals(1, server.requests("/sdk/simulator", null).size());
        assertEquals("67", server.requests("/sdk/simulator", null).get(0).get("mtype"));

        // A second start reports event 10 instead and sends neither request again, so both counts
        // stay at 1.
        player.quit();
        start();
        player.waitFor("再次启动上报", () -> !events("10").isEmpty());
        assertEquals(1, server.requests("/androidLog.php", "install").size());
        assertEquals(1, server.requests("/sdk/simulator", null).size());
    }

    private List<String> events(String id) {
        // Collects the bodies of every event_trace request whose JSON carries the given event id.
        List<String> found = new ArrayList<>();
        for (java.util.Map<String, String> request : server.requests("/sdk/event_trace", null)) {
            if (request.get("_body").contains("\"event_id\":\"" + id + "\"")) {
                found.add(request.get("_body"));
            }
        }
        return found;
    }

    @Test
    public void aCrashIsKeptAndUploadedAtTheNextInitThenDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        // Handing the default handler an exception saves the crash text. The next init uploads it
        // as type 3 with the saved ERRORLOGTIME, then clears the saved text.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom at level 3"));
        assertTrue(TwCrashHandlerInfoUtils.getCrashHandlerInfo(app).contains("boom at level 3"));
        start();
        player.waitFor("崩溃日志上传", () -> TwCrashHandlerInfoUtils.getCrashHandlerInfo(app).isEmpty());
        java.util.Map<String, String> upload = server.requests("/log/sdkErrorLog.php", null).get(0);
        assertEquals("3", upload.get("type"));
        assertTrue(upload.get("msg").contains("boom at level 3"));
        assertEquals(SPUtils.get(app, "ERRORLOGTIME", ""), upload.get("error_time"));
    }

    private static String mirrors(int... ports) {
        // Builds a backup-domain reply with one list entry per port, every service key pointing at
        // that local port. Ports 2 and 3 give two entries.
        StringBuilder lists = new StringBuilder();
        for (int port : ports) {
            String host = "http://127.0.0.1:" + port;
            lists.append(lists.length() == 0 ? "" : ",").append("{\"apisdk\":\"").append(host).append("\",\"pay\":\"").append(host)
                    .append("\",\"gdtapi\":\"").append(host).append("\",\"www\":\"").append(host).append("\",\"msdk\":\"").append(host)
                    .append("\",\"api_sdk\":\"").append(host).append("\",\"payapi\":\"").append(host).append("\",\"userlg\":\"").append(host).append("\"}");
        }
        return "{\"ret\":1,\"lists\":[" + lists + "]}";
    }

    @Test
    public void backupDomainsAreWalkedOncePastAnUnreachableHostThenGivenUp() {
        start();
        final List<String> outcome = new ArrayList<>();
        // The saved domain URL is unreachable port 1, with mirrors on ports 2 and 3. The walk must
        // give up exactly once with error 0, reset the index to 0, and leave BASE_URL on the first
        // mirror.
        SPUtils.put(player.game, SPUtils.BACKUPDOMAINNUM, 10);
        SPUtils.put(player.game, "BACKUPDOMAINURL", "http://127.0.0.1:1");
        SPUtils.put(player.game, "BACKUPDOMAIN", mirrors(2, 3));
        BaseService.initBackupDomain(player.game, new BackupDomainCallBack() {
            @Override
            public void initBackupDomainError(int ret, String msg) {
                outcome.add("error " + ret);
            }

            @Override
            public void initBackupDomainSucc(BackupDomainBean backupDomainBean) {
                outcome.add("success");
            }
        });
        player.waitFor("备用域名", () -> !outcome.isEmpty());
        player.think();
        assertEquals(Arrays.asList("error 0"), outcome);
        assertEquals(0, SPUtils.get(player.game, "BACKUPDOMAININDEX", -1));
        assertEquals("http://127.0.0.1:2/api/h5/sdk.php", BaseService.BASE_URL);
    }

    @Test
    public void aReachableServerMergesItsMirrorsAndANewListVersionDropsTheSavedOne() {
        start();
        SPUtils.put(player.game, "BACKUPDOMAIN", mirrors(9));
        final List<String> outcome = new ArrayList<>();
        BackupDomainCallBack callBack = new BackupDomainCallBack() {
            @Override
            public void initBackupDomainError(int ret, String msg) {
                outcome.add("error");
            }

            @Override
            public void initBackupDomainSucc(BackupDomainBean backupDomainBean) {
                outcome.add("success");
            }
        };
        // Two calls in a row must both succeed. The saved list then holds the port 9 mirror and
        // the live host, the host only once.
        BaseService.initBackupDomain(player.game, callBack);
        BaseService.initBackupDomain(player.game, callBack);
        player.waitFor("备用域名", () -> outcome.size() == 2);
        assertEquals(Arrays.asList("success", "success"), outcome);
        String saved = (String) SPUtils.get(player.game, "BACKUPDOMAIN", "");
        assertTrue(saved, saved.contains("127.0.0.1:9") && saved.contains(GameServerStandIn.host()));
        assertEquals(1, saved.split("\"www\":\"" + GameServerStandIn.host()).length - 1);
        assertTrue(BaseService.BASE_URL.startsWith(GameServerStandIn.host()));

        // Raising the saved backupdoMaincode makes the next fetch drop the saved mirrors, so port
        // 9 is gone from the list.
        SPUtils.put(player.game, "backupdoMaincode", 1);
        BaseService.initBackupDomain(player.game, callBack);
        player.waitFor("备用域名", () -> outcome.size() == 3);
        assertFalse(((String) SPUtils.get(player.game, "BACKUPDOMAIN", "")).contains("127.0.0.1:9"));
    }
}
