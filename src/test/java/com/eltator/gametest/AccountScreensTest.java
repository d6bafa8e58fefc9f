/*
 * Drives the account screens end to end against the test server: changing the password, binding a
 * phone, the signed web page activity, the pre-login announcement and the common dialog. Each test
 * logs in or starts the game through GameTestCase. It then acts on views by id through the player
 * helper and waits for toasts, game results or recorded server requests. Reports are checked by
 * searching event_trace request bodies for an event id. player.think lets posted work run before
 * views are read.
 */
package com.eltator.gametest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltator.gamesdk.R;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.dialog.TwBindingPhoneDialog;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.dialog.TwNoticeBeforeLoginDialog;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AccountScreensTest extends GameTestCase {

    /**
     * Taps the float button, picks the item at the given position from the list dialog, and
     * returns the view of the dialog shown under the given tag. think runs between the steps so
     * each dialog is on screen before it is used.
     */
    private View openFromFloatMenu(int item, String tag) {
        player.game.getWindow().getDecorView().findViewById(R.id.eltator_tv_float).performClick();
        player.think();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        player.think();
        return player.dialog(tag);
    }

    /**
     * True when any event_trace body carries the id as a JSON string field, for example
     * "event_id":"280". The match is on the text, so it depends on the body having no spaces
     * around the colon.
     */
    private boolean reported(String id) {
        for (Map<String, String> event : server.requests("/sdk/event_trace", null)) {
            if (event.get("_body").contains("\"event_id\":\"" + id + "\"")) {
                return true;
            }
        }
        return false;
    }

    private String text(View root, String id) {
        return ((TextView) player.find(root, id)).getText().toString();
    }

    @Test
    public void changingThePasswordLogsOutAndOnlyTheNewOneLogsIn() {
        // Walks the change-password dialog through its input checks, then proves the change on the
        // server: afterwards the old password is refused and only the new one logs in.
        loggedIn("ned", "old123");
        View dialog = openFromFloatMenu(1, "TwChangePsdDialog");
        String[] fields = {"eltator_old_psd", "eltator_new_psd", "eltator_again_new_psd"};
        String[] typed = {" wrong ", "new456", "new789"};
        // Each tap reports the first empty field by its hint. Filling the fields one at a time
        // therefore shows all three hints in order.
        for (int i = 0; i < fields.length; i++) {
            player.tap(dialog, "eltator_btn_login_account");
            assertEquals(((TextView) player.find(dialog, fields[i])).getHint().toString(), ShadowToast.getTextOfLatestToast());
            player.type(dialog, fields[i], typed[i]);
        }
        player.tap(dialog, "eltator_btn_login_account");
        // All three fields are now filled, but the new passwords differ: new456 against new789.
        assertEquals("您两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        // The trailing space must be trimmed, because the next tap gets past the match check to
        // the server.
        player.type(dialog, "eltator_again_new_psd", "new456 ");
        player.tap(dialog, "eltator_btn_login_account");
        player.waitFor("原密码错误", () -> player.toasts.contains("原密码错误"));
        // The old password was typed as " wrong ", and the request carries it trimmed.
        assertEquals("wrong", server.requests("/api/h5/sdk.php", "password").get(0).get("pwd"));

        player.type(dialog, "eltator_old_psd", "old123");
        player.tap(dialog, "eltator_btn_login_account");
        // A successful change logs the player out and gives the game a logout result, closes the
        // dialog and shows the re-login toast.
        player.waitFor("改密后注销", () -> player.hasResult("onLogoutResult 8"));
        assertTrue(player.toasts.contains("修改密码成功,请重新登录"));
        assertNull(player.dialog("TwChangePsdDialog"));
        // The change is reported as events 280 and 290.
        player.waitFor("改密上报", () -> reported("280") && reported("290"));

        player.think();
        // The login dialog must refuse the old password and accept the new one. The fourth game
        // result is that login, for the same account.
        player.game.login();
        player.waitFor("登录框", () -> player.dialog("logindialog") != null);
        View login = player.dialog("logindialog");
        player.type(login, "eltator_et_password", "old123");
        player.tap(login, "eltator_btn_login");
        player.waitFor("旧密码", () -> player.toasts.contains("密码错误"));
        player.type(login, "eltator_et_password", "new456");
        player.tap(login, "eltator_btn_login");
        player.waitFor("新密码登录", () -> player.game.results.size() == 4);
        assertTrue(player.game.results.get(3).startsWith("onLoginResult true ned "));
    }

    @Test
    public void bindingAPhoneNeedsTheSentCodeAndEndsTheBindPrompt() {
        loggedIn("ora", "pw");
        // The switch manager's bind prompt shows first and is closed here. After a successful
        // binding, the same call must no longer show it.
        BindPhoneSwitchManager.getDefault().showdialog(player.game, 2);
        player.think();
        assertNotNull(player.dialog("twBindingPhoneDialog"));
        player.tap(player.dialog("twBindingPhoneDialog"), "eltator_iv_close_dia");
        player.think();

        final List<String> heard = new ArrayList<>();
        // A binding dialog created directly, whose listener records each outcome as "code msg".
        TwBindingPhoneDialog bind = new TwBindingPhoneDialog();
        bind.setBindPhoneListern((code, msg) -> heard.add(code + " " + msg));
        bind.show(player.game.getFragmentManager(), "bind");
        player.think();
        View dialog = bind.getView();
        // With no phone number, no code is requested and a toast asks for the number.
        player.tap(dialog, "eltator_btn_get_code");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        player.type(dialog, "eltator_account_phone", "13800138000");
        player.tap(dialog, "eltator_btn_get_code");
        player.waitFor("验证码", () -> server.smsCode("13800138000") != null);
        player.think();
        // Once the code has been sent, the get-code button stays disabled while its countdown
        // runs.
        player.waitFor("倒计时", () -> !player.find(dialog, "eltator_btn_get_code").isEnabled());
        player.tap(dialog, "eltator_btn_bind_phone");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The server rejects a wrong code, and the login record's bind flag stays "0".
        player.type(dialog, "eltator_et_input_code", "x");
        player.tap(dialog, "eltator_btn_bind_phone");
        player.waitFor("验证码错误", () -> player.toasts.contains("验证码错误"));
        assertEquals("0", TwBaseInfo.gTwLoginReturn.getBindPhone());

        // The code the server sent to this number completes the binding. The listener hears 200
        // with the success text, the flag becomes "1", and the dialog closes.
        player.type(dialog, "eltator_et_input_code", server.smsCode("13800138000"));
        player.tap(dialog, "eltator_btn_bind_phone");
        player.waitFor("绑定", () -> !heard.isEmpty());
        assertEquals(Arrays.asList("200 手机绑定成功"), heard);
        assertEquals("1", TwBaseInfo.gTwLoginReturn.getBindPhone());
        assertTrue(ShadowToast.showedToast("手机绑定成功"));
        player.think();
        assertNull(player.dialog("bind"));
        // Binding is reported as events 310, 320 and 330.
        player.waitFor("绑定上报", () -> reported("310") && reported("320") && reported("330"));
        BindPhoneSwitchManager.getDefault().showdialog(player.game, 2);
        player.think();
        assertNull(player.dialog("twBindingPhoneDialog"));
    }

    private ActivityController<TwCommonWebActivity> page(Intent intent) {
        // setup runs the activity through creation to resume, so its WebView has been created and
        // given its URL.
        return Robolectric.buildActivity(TwCommonWebActivity.class, intent).setup();
    }

    private WebView webView(TwCommonWebActivity activity) {
        // The activity adds its WebView as the first child of eltator_ll_blank_view, and this
        // fetches it so the shadow can be read.
        return (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.eltator_ll_blank_view)).getChildAt(0);
    }

    private String loaded(Intent intent) {
        // The last URL the page's WebView was asked to load, which shows whether the login head
        // was put in front.
        return shadowOf(webView(page(intent).get())).getLastLoadedUrl();
    }

    @Test
    public void webPagesOpenBehindTheSignedHeadWhenTheyShould() {
        loggedIn("pat", "pw");
        String url = "http://127.0.0.1:28931/gift";
        // A plain URL is wrapped in the login head: the session id and user id from the login
        // record, a time parameter, then the target as the url parameter.
        String head = "https://www.gamesdk.example/api/hdlogin/sdk_android.php?phpsessid=" + TwBaseInfo.gTwLoginReturn.getSessionid()
                + "&userid=" + TwBaseInfo.gTwLoginReturn.getUid() + "&time=";
        Intent intent = new Intent(player.game, TwCommonWebActivity.class).putExtra("url", url);
        String signed = loaded(intent);
        assertTrue(signed, signed.startsWith(head) && signed.endsWith("&url=" + url));
        // is_join_head true keeps the head, and false loads the URL as it is. A URL that already
        // carries phpsessid and time, or one ending in /53kf, also loads unwrapped.
        assertTrue(loaded(new Intent(intent).putExtra("is_join_head", true)).startsWith(head));
        assertEquals(url, loaded(new Intent(intent).putExtra("is_join_head", false)));
        assertEquals(url + "?phpsessid=1&time=2", loaded(new Intent(intent).putExtra("url", url + "?phpsessid=1&time=2")));
        assertEquals(url + "/53kf", loaded(new Intent(intent).putExtra("url", url + "/53kf")));
        // With no login record there is nothing to sign with, so the URL loads unchanged.
        TwBaseInfo.gTwLoginReturn = null;
        assertEquals(url, loaded(intent));
    }

    @Test
    public void theWebPageReportsItsActionOnceGoesBackAndClosesFromThePage() throws Exception {
        start();
        TwCommonWebActivity activity = page(new Intent(player.game, TwCommonWebActivity.class)
                .putExtra("url", "http://127.0.0.1:28931/kf").putExtra("action", "340")).get();
        WebView web = webView(activity);
        ShadowWebView shadow = shadowOf(web);
        // Reaching 100 progress hides the loading view.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.eltator_activity_common_webview).getVisibility());
        // The page finishes twice, but the action id must be reported only once, as the count
        // below checks.
        shadow.getWebViewClient().onPageFinished(web, "http://127.0.0.1:28931/kf");
        shadow.getWebViewClient().onPageFinished(web, "http://127.0.0.1:28931/kf");
        player.waitFor("页面上报", () -> reported("340"));
        player.think();
        assertEquals(1, server.requests("/sdk/event_trace", null).stream().filter(e -> e.get("_body").contains("\"event_id\":\"340\"")).count());
        String shown = shadow.getLastLoadedUrl();
        // Links inside the page stay in the same WebView. The client does not override them and
        // loads nothing itself, so the last loaded URL is unchanged.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:28931/kf/next"));
        assertEquals(shown, shadow.getLastLoadedUrl());

        // Each file chooser request starts a chooser for a result. An OK result hands the picked
        // Uri to the callback as an array, and a cancel hands null. chosen therefore records a
        // one-item list and then null.
        final List<Object> chosen = new ArrayList<>();
        ValueCallback<Uri[]> callback = value -> chosen.add(value == null ? null : Arrays.asList(value));
        shadow.getWebChromeClient().onShowFileChooser(web, callback, null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        shadowOf(activity).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///a.png")));
        shadow.getWebChromeClient().onShowFileChooser(web, callback, null);
        shadowOf(activity).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(Arrays.asList(Uri.parse("file:///a.png")), null), chosen);

        shadow.setCanGoBack(true);
        // With history behind the page, Back is consumed and goes back one page instead of closing
        // the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        // The page's JavaScript bridge is registered as imagelistner. Its closeActivity method,
        // called here by reflection, finishes the activity.
        Object page = shadow.getJavascriptInterface("imagelistner");
        page.getClass().getMethod("closeActivity").invoke(page);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAnnouncementShowsItsPageUnderItsTitleAndCloses() {
        start();
        new TwNoticeBeforeLoginDialog().show(player.game.getFragmentManager(), "http://127.0.0.1:28931/notice.html");
        player.think();
        View notice = player.dialog("TwNoticeBeforeLoginDialog");
        // The dialog is shown with the page URL as its tag, and it loads that page under the 公告
        // title.
        assertEquals("公告", text(notice, "eltator_tv_top_title"));
        assertEquals("http://127.0.0.1:28931/notice.html", shadowOf((WebView) player.find(notice, "eltator_dialog_webview")).getLastLoadedUrl());

        // After the activity is recreated, the dialog is found again by its tag and must still
        // show the title and the same page.
        player.controller.recreate();
        player.think();
        notice = player.controller.get().getFragmentManager().findFragmentByTag("TwNoticeBeforeLoginDialog").getView();
        assertEquals("公告", text(notice, "eltator_tv_top_title"));
        assertEquals("http://127.0.0.1:28931/notice.html", shadowOf((WebView) player.find(notice, "eltator_dialog_webview")).getLastLoadedUrl());
        player.tap(notice, "eltator_iv_close_dia");
        player.think();
        // Tapping close removes the fragment, not only its window.
        assertNull(player.controller.get().getFragmentManager().findFragmentByTag("TwNoticeBeforeLoginDialog"));
    }

    @Test
    public void theCommonDialogShowsWhatItIsGivenOnceAndSizesToTheShorterSide() {
        start();
        // With channel 67 the title background is 0xFF3389EC. With channel 1, later in the test,
        // it is the eltator_blue_dark color.
        TwBaseInfo.gChannelId = "67";
        final List<String> clicks = new ArrayList<>();
        TwCommomDialog dialog = TwCommomDialog.getDefault().setTitle("标题").setContent("内容").setContentColor(0xFFFF0000)
                .setTextSize(20).setButtonColor(0xFF00FF00).setRightClickListener(v -> clicks.add("right"));
        dialog.show(player.game.getFragmentManager(), "common");
        // The second show must not put a second window on screen, as the shown-dialog count below
        // checks.
        dialog.show(player.game.getFragmentManager(), "common");
        player.think();
        View view = player.dialog("common");
        TextView content = (TextView) player.find(view, "eltator_tv_dialog_content");
        assertEquals("标题", text(view, "eltator_tv_dialog_title"));
        assertEquals("内容", content.getText().toString());
        assertEquals(0xFFFF0000, content.getCurrentTextColor());
        // setTextSize takes sp, so 20 becomes 20 × scaledDensity pixels.
        assertEquals(20f * player.game.getResources().getDisplayMetrics().scaledDensity, content.getTextSize(), 0.01);
        assertEquals(0xFF00FF00, ((ColorDrawable) player.find(view, "eltator_tv_dialog_right").getBackground()).getColor());
        assertEquals(0xFF3389EC, ((ColorDrawable) player.find(view, "eltator_tv_dialog_title").getBackground()).getColor());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d == dialog.getDialog()).count());
        WindowManager.LayoutParams size = dialog.getDialog().getWindow().getAttributes();
        // The window is sized from the shorter screen side: 80% of it for the width and 75% for
        // the height. A 1080 side gives 864 by 810.
        int shorter = Math.min(player.game.getResources().getDisplayMetrics().widthPixels, player.game.getResources().getDisplayMetrics().heightPixels);
        assertEquals((int) (shorter * 0.8), size.width);
        assertEquals((int) (shorter * 0.75), size.height);
        assertEquals("取消", text(view, "eltator_tv_dialog_lift"));
        // The right button runs its listener and leaves the dialog open. The left button, labelled
        // 取消 by default, dismisses it.
        player.tap(view, "eltator_tv_dialog_right");
        assertEquals(Arrays.asList("right"), clicks);
        assertNotNull(player.dialog("common"));
        player.tap(view, "eltator_tv_dialog_lift");
        player.think();
        assertNull(player.dialog("common"));

        TwBaseInfo.gChannelId = "1";
        // The same instance, switched to one button, hides the right button and puts the one-key
        // message on the left.
        dialog.setShowOneBtn(true).setOneKeyMsg("好的").show(player.game.getFragmentManager(), "common");
        player.think();
        view = player.dialog("common");
        assertEquals(View.GONE, player.find(view, "eltator_tv_dialog_right").getVisibility());
        assertEquals("好的", text(view, "eltator_tv_dialog_lift"));
        assertEquals(player.game.getColor(R.color.eltator_blue_dark),
                ((ColorDrawable) player.find(view, "eltator_tv_dialog_title").getBackground()).getColor());
    }
}
