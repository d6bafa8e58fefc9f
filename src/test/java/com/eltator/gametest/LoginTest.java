/*
 * Drives the login screens of the example game end to end: logging in through the dialog, field
 * checks and refused logins, the guard against a repeated login call, notices shown after login,
 * auto-login from a saved account, switching account from the loading pop, quick registration,
 * logout, and the floating entry's menu. Tests reach the login dialog either through loggedIn from
 * the base class or by start, think and login followed by waiting for "logindialog". floatEntry
 * finds the floating view in the game window; it exists after a login and is gone after logout.
 */
package com.eltator.gametest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.R;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.LogoutEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class LoginTest extends GameTestCase {

    private View floatEntry() {
        return player.game.getWindow().getDecorView().findViewById(R.id.eltator_tv_float);
    }

    @Test
    public void loginThroughTheDialogReachesTheGameWithTheAccount() {
        // The password holds a space, '&', '=' and '+', and must still be accepted and later read
        // back unchanged from saved storage.
        loggedIn("amy", "pw 1&2=3+4");
        String uid = TwBaseInfo.gTwLoginReturn.getUid();
        // The second result must name the account, the uid from the login return and a session of
        // word characters.
        assertTrue(player.game.results.get(1), player.game.results.get(1).matches("onLoginResult true amy uid=" + uid + " session=\\w+"));
        assertEquals("amy", TWSDK.getInstance().getUser().getUsername());
        assertEquals("amy", TwUtils.getStringKeyForValue(player.game, "eltator_account"));
        assertEquals("pw 1&2=3+4", TwUtils.getStringKeyForValue(player.game, "eltator_password"));
        assertNotNull(floatEntry());
    }

    @Test
    public void emptyFieldsAndARefusedLoginOnlyShowToasts() {
        server.addAccount("bob", "right");
        start();
        player.think();
        player.game.login();
        player.waitFor("登录框", () -> player.dialog("logindialog") != null);
        View login = player.dialog("logindialog");
        // Tapping with both fields empty, then with only the account, must each give their own
        // toast; the wrong password must give the server's refusal toast while the dialog stays
        // open and the game gets no result.
        player.tap(login, "eltator_btn_login");
        player.type(login, "eltator_et_account", "bob");
        player.tap(login, "eltator_btn_login");
        player.type(login, "eltator_et_password", "wrong");
        player.tap(login, "eltator_btn_login");
        player.waitFor("拒绝", () -> player.toasts.contains("密码错误"));
        player.think();
        assertTrue(ShadowToast.showedToast("请输入账号"));
        assertTrue(ShadowToast.showedToast("请输入密码"));
        assertFalse(player.hasResult("onLoginResult"));
        assertNotNull(player.dialog("logindialog"));
    }

    @Test
    public void aSecondLoginWithin300msIsIgnored() {
        start();
        player.think();
        player.game.login();
        // Two back-to-back login calls must send only one login request to the server.
        player.game.login();
        player.waitFor("登录框", () -> player.dialog("logindialog") != null);
        player.think();
        assertEquals(1, server.requests("/state.php", "login").size());
    }

    @Test
    public void theAnnouncementAndTheRealNameNoticeShowAfterLogin() {
        server.setNotice(server.host() + "/notice.html");
        // After login the notice dialog must show along with the real-name dialog and its given
        // title, with no toasts.
        server.forceRealName(1, 0);
        loggedIn("cara", "pw");
        player.waitFor("公告", () -> player.dialog("TwNoticeBeforeLoginDialog") != null);
        assertTrue(player.toasts.isEmpty());
        View notice = player.dialog("TwAntiOauthNoticeDialog");
        assertEquals("实名认证", ((TextView) player.find(notice, "eltator_tv_dialog_title")).getText().toString());
    }

    private void saveAccount(String account, String password) {
        SPUtils.put(player.game, "eltator_account", account);
        SPUtils.put(player.game, "eltator_password", password);
    }

    @Test
    public void aSavedAccountLogsInByItselfAfterTheLoadingPop() {
        server.addAccount("dan", "pw5678");
        start();
        // A saved plain password auto-logs in without the dialog and sends login type "1".
        saveAccount("dan", "pw5678");
        player.think();
        player.game.login();
        player.waitFor("自动登录", () -> player.hasResult("onLoginResult true dan"));
        assertNull(player.dialog("logindialog"));
        List<Map<String, String>> logins = server.requests("/api/h5/sdk.php", "login");
        assertEquals("1", logins.get(0).get("type"));

        // Saving the MD5 of the password instead makes the next auto-login send type "2"; the wait
        // counts three results because the first two are init and the first login.
        saveAccount("dan", MD5.getMD5String("pw5678"));
        player.think();
        player.game.login();
        player.waitFor("再次自动登录", () -> player.game.results.size() == 3);
        assertTrue(player.game.results.get(2).startsWith("onLoginResult true dan"));
        assertEquals("2", server.requests("/api/h5/sdk.php", "login").get(1).get("type"));
    }

    @Test
    public void switchAccountOnTheLoadingPopShowsTheLoginDialogInstead() {
        start();
        saveAccount("eve", "pw");
        player.think();
        player.game.login();
        player.waitFor("自动登录提示", () -> ShadowDialog.getLatestDialog() != null
                && player.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "eltator_tv_loading_text") != null);
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The loading pop names the saved account; tapping switch account must open the login
        // dialog and send no login request.
        assertEquals("eve，正在登录...", ((TextView) player.find(pop, "eltator_tv_loading_text")).getText().toString());
        player.tap(pop, "eltator_btn_swi_account");
        player.waitFor("登录框", () -> player.dialog("logindialog") != null);
        player.think();
        player.think();
        assertTrue(server.requests("/api/h5/sdk.php", "login").isEmpty());
    }

    @Test
    public void quickRegisterMakesAnAccountShowsItAndLogsIn() {
        start();
        player.think();
        player.game.login();
        player.waitFor("登录框", () -> player.dialog("logindialog") != null);
        player.tap(player.dialog("logindialog"), "eltator_tv_quick_register");
        player.waitFor("注册登录", () -> player.hasResult("onLoginResult true"));
        // The generated account name is read from the login return and must match the game result
        // and the account line in SignDialog.
        String account = TwBaseInfo.gTwLoginReturn.getUname();
        assertTrue(player.game.results.get(1).startsWith("onLoginResult true " + account + " "));
        View shown = player.dialog("SignDialog");
        assertEquals("账号：" + account, ((TextView) player.find(shown, "eltator_tv_account")).getText().toString());
        assertNull(player.dialog("logindialog"));
    }

    @Test
    public void aLoginThatShowsNoRegisterDialogStillReachesTheGame() {
        server.addAccount("hal", "pw");
        start();
        // Called directly with false as the last argument: no SignDialog appears, yet the game
        // hears the login and the float entry is added.
        TwLoginControl.getInstance().startAutoLogin(player.game, "hal", "pw", "", false);
        player.waitFor("登录", () -> player.hasResult("onLoginResult true hal"));
        assertNull(player.dialog("SignDialog"));
        assertNotNull(floatEntry());
    }

    /**
     * Greenrobot EventBus of this generation delivers to public methods named onEvent, so this
     * counts each LogoutEvent posted.
     */
    public static class LogoutCatcher {
        public int logouts;

        public void onEvent(LogoutEvent event) {
            logouts++;
        }
    }

    @Test
    public void logoutClearsTheUserAndTellsTheGame() {
        loggedIn("fay", "pw");
        LogoutCatcher catcher = new LogoutCatcher();
        EventBus.getDefault().register(catcher);
        try {
            player.game.logout();
            player.waitFor("注销", () -> player.hasResult("onLogoutResult"));
            // Logout must report 8, clear the user, set isautologin to false, remove the float
            // entry, post one event and send one unlogin request.
            assertEquals("onLogoutResult 8", player.game.results.get(2));
            assertNull(TWSDK.getInstance().getUser());
            assertEquals(false, SPUtils.get(player.game, "isautologin", true));
            assertNull(floatEntry());
            assertEquals(1, catcher.logouts);
            assertEquals(1, server.requests("/api/h5/sdk.php", "unlogin").size());
            player.think();
            player.game.login();
            player.waitFor("登录框", () -> player.dialog("logindialog") != null);
            // After logout the login dialog keeps the account name but leaves the password empty.
            assertEquals("fay", ((TextView) player.find(player.dialog("logindialog"), "eltator_et_account")).getText().toString());
            assertEquals("", ((TextView) player.find(player.dialog("logindialog"), "eltator_et_password")).getText().toString());
        } finally {
            // Unregistered in finally so the default bus does not keep this catcher for later
            // tests.
            EventBus.getDefault().unregister(catcher);
        }
    }

    @Test
    public void theFloatEntryOpensTheAccountScreensAndLogout() {
        loggedIn("gus", "pw");
        // Menu tags by item: item 0 opens the web page activity with the INGAME url, items 1 and 2
        // open dialogs that are closed again, and item 3, with no tag, logs out, which the wait
        // after the loop checks.
        String[] tags = {null, "TwChangePsdDialog", "twBindingPhoneDialog"};
        for (int item = 0; item < 4; item++) {
            floatEntry().performClick();
            player.think();
            AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(4, menu.getListView().getCount());
            shadowOf(menu).clickOnItem(item);
            player.think();
            if (item == 0) {
                Intent page = shadowOf(player.game).getNextStartedActivity();
                assertEquals(TwCommonWebActivity.class.getName(), page.getComponent().getClassName());
                assertEquals(BaseService.INGAME, page.getStringExtra("url"));
            } else if (item < 3) {
                assertNotNull(player.dialog(tags[item]));
                player.tap(player.dialog(tags[item]), "eltator_iv_close_dia");
                player.think();
            }
        }
        player.waitFor("注销", () -> player.hasResult("onLogoutResult 8"));
        assertNull(floatEntry());
    }
}
