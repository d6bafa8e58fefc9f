/*
 * Robolectric tests of event reporting. Events passed to LogReportUtils must reach the fake
 * server's event-trace endpoint as JSON bodies. Session reports and heartbeat replies must change
 * ReportBus settings, and the replies must make the SDK show a notice, log the player out or
 * schedule an exit. event finds a sent event by id and waitForEvent polls for it. heartbeat sets
 * the reply the next heartbeat will get and waits for that heartbeat.
 */
package com.eltator.gametest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.logreport.LogReportUtils;
import com.eltator.reportbus.ReportBus;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.Map;

public class ReportTest extends GameTestCase {

    /**
     * Parses each recorded event-trace body as JSON and returns the first one whose event_id
     * equals id. It returns null if no such event was sent yet, and a body that is not JSON
     * throws.
     */
    private JSONObject event(String id) throws Exception {
        for (Map<String, String> request : server.requests("/sdk/event_trace", null)) {
            JSONObject body = new JSONObject(request.get("_body"));
            if (id.equals(body.optString("event_id"))) {
                return body;
            }
        }
        return null;
    }

    /**
     * The wait condition cannot throw a checked exception, so a parse failure inside event is
     * rethrown as an AssertionError and fails the test.
     */
    private void waitForEvent(final String id) {
        player.waitFor("事件 " + id, () -> {
            try {
                return event(id) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void anEventReachesTheEventUrlWithTheGameParams() throws Exception {
        // Only start() runs here, with no login. The game params appear as top-level fields.
        // params arrives as a JSON string and must be parsed again to read level 3.
        start();
        LogReportUtils.getDefault().onReport("level_up", new JSONObject().put("level", 3));
        waitForEvent("level_up");
        JSONObject event = event("level_up");
        assertEquals("1001", event.getString("appid"));
        assertEquals("example-app-key", event.getString("app_key"));
        assertEquals("67", event.getString("mtype"));
        assertEquals(3, new JSONObject(event.getString("params")).getInt("level"));
    }

    @Test
    public void aPurchaseReportLosesItsIdToThePurchaseEvent() throws Exception {
        start();
        // SDK_PURCHASE_ID is taken out of the caller's own params object and sent as purchase_id.
        // The sent params keep only ornum, and the object no longer has the key afterwards.
        JSONObject params = new JSONObject().put("SDK_PURCHASE_ID", "12").put("ornum", "TW7");
        LogReportUtils.getDefault().onReport("SDK_PURCHASE", params);
        waitForEvent("SDK_PURCHASE");
        JSONObject event = event("SDK_PURCHASE");
        assertEquals("12", event.getString("purchase_id"));
        assertEquals("{\"ornum\":\"TW7\"}", event.getString("params"));
        assertFalse(params.has("SDK_PURCHASE_ID"));
    }

    @Test
    public void aSessionReportSetsTheSessionTimeAndSkipsShortOnes() throws Exception {
        start();
        // A 30000 ms session sets the session time and turns session skipping on, and a non-number
        // value leaves the time at 30000. After login, 120000 ms sets the time and turns skipping
        // off, so session_start is sent and a heartbeat follows.
        LogReportUtils.getDefault().onReport("SDK_SESSION", new JSONObject().put("SDK_SESSION", 30000));
        assertEquals(30000, ReportBus.getSessionTime());
        assertTrue(ReportBus.isSkipSession());
        LogReportUtils.getDefault().onReport("SDK_SESSION", new JSONObject().put("SDK_SESSION", "soon"));
        assertEquals(30000, ReportBus.getSessionTime());

        loggedIn("kim", "pw");
        // The heartbeat count is taken before the report, so get(hearts) is the first new
        // heartbeat. It must carry the login name and the logged-in uid.
        int hearts = server.requests("/sdk/heart", null).size();
        LogReportUtils.getDefault().onReport("SDK_SESSION", new JSONObject().put("SDK_SESSION", 120000));
        assertEquals(120000, ReportBus.getSessionTime());
        assertFalse(ReportBus.isSkipSession());
        waitForEvent("session_start");
        player.waitFor("心跳", () -> server.requests("/sdk/heart", null).size() > hearts);
        JSONObject heart = new JSONObject(server.requests("/sdk/heart", null).get(hearts).get("_body"));
        assertEquals("kim", heart.getString("user_name"));
        assertEquals(TwBaseInfo.gTwLoginReturn.getUid(), heart.getString("account_id"));
    }

    /**
     * Sets the command the fake server will answer heartbeats with, then resends a 120000 ms
     * session report so a new heartbeat goes out. It waits only until the server has that
     * heartbeat; callers still wait for the reply's effect.
     */
    private void heartbeat(String command) throws Exception {
        server.setHeartCommand(command);
        int hearts = server.requests("/sdk/heart", null).size();
        LogReportUtils.getDefault().onReport("SDK_SESSION", new JSONObject().put("SDK_SESSION", 120000));
        player.waitFor("心跳", () -> server.requests("/sdk/heart", null).size() > hearts);
    }

    @Test
    public void heartbeatCommandsSkipSessionsShowANoticeAndLogThePlayerOut() throws Exception {
        loggedIn("lee", "pw");
        // skipSession 1 turns skipping on. A dialog command shows TwAntiOauthNoticeDialog with the
        // wrapper's antiOauthContent as its text. user_logout gives "onLogoutResult 8" and the
        // account-error toast.
        heartbeat("{\"skipSession\":1}");
        player.waitFor("跳过会话", ReportBus::isSkipSession);

        heartbeat("{\"playero\":\"dialog\",\"wrapper\":{\"antiOauthContent\":\"今日游戏时间已用完\",\"msge\":\"防沉迷提示\"}}");
        player.waitFor("防沉迷提示", () -> player.dialog("TwAntiOauthNoticeDialog") != null);
        assertEquals("今日游戏时间已用完",
                ((TextView) player.find(player.dialog("TwAntiOauthNoticeDialog"), "eltator_tv_dialog_content")).getText().toString());

        heartbeat("{\"playero\":\"user_logout\"}");
        player.waitFor("踢下线", () -> player.hasResult("onLogoutResult 8"));
        assertTrue(player.toasts.contains("亲爱的玩家，您好！账号异常，如有需要请联系客服"));
    }

    @Test
    public void anAppLogoutCommandSchedulesTheExitAfterSixSeconds() throws Exception {
        loggedIn("max", "pw");
        // app_logout first shows a toast, then leaves a main-looper task about 6000 ms ahead. The
        // next scheduled time minus the current uptime must be within 20 ms of 6000.
        heartbeat("{\"playero\":\"app_logout\"}");
        player.waitFor("提示", () -> player.toasts.contains("亲爱的玩家，您好！账号异常，如有需要请联系客服"));
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        assertTrue(next.toString(), Math.abs(next.toMillis() - android.os.SystemClock.uptimeMillis() - 6000) <= 20);
    }
}
