package com.eltator.example;

import android.app.Activity;
import android.view.View;

import com.eltator.gamesdk.activity.TwWebReActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the stand-in server and the example game, then plays it:
 * mvn -B test -Dtest=GameExample -Daccount=NAME -Dpassword=PWD -Damount=6 [-Dpaid=true]
 * A new account is registered through the login dialog's quick register; the account "demo"
 * (password "demo123") stands for one registered earlier. -Dpaid=true marks the order paid on
 * the server before the player returns from the pay page.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() {
        // Defaults apply when a property is unset: account "player1", password "123456", amount 6.
        String account = System.getProperty("account", "player1");
        String password = System.getProperty("password", "123456");
        double amount = Double.parseDouble(System.getProperty("amount", "6"));
        Player player = new Player();
        player.server.addAccount("demo", "demo123");

        player.think();
        player.game.login();
        player.waitFor("登录框", () -> player.dialog("logindialog") != null);
        View login = player.dialog("logindialog");
        player.type(login, "eltator_et_account", account);
        player.type(login, "eltator_et_password", password);
        // The toast count is taken before the tap, so only a toast raised by this login attempt
        // can end the wait.
        int toasts = player.toasts.size();
        player.tap(login, "eltator_btn_login");
        player.waitFor("登录", () -> player.hasResult("onLoginResult") || player.toasts.size() > toasts);
        // Only the unknown-account toast triggers quick register, which submits the name and
        // password already typed.
        if (!player.hasResult("onLoginResult") && player.toasts.contains("账号不存在")) {
            player.tap(login, "eltator_tv_quick_register");
            player.waitFor("注册并登录", () -> player.hasResult("onLoginResult"));
        }
        if (!player.hasResult("onLoginResult true")) {
            System.out.println("[示例] 未登录，结束");
            player.quit();
            return;
        }

        player.think();
        // Installs the package before paying so that the device looks as if it has that app.
        player.install("com.tencent.mm");
        player.game.pay(amount);
        player.waitFor("支付框", () -> player.dialog("TwPayDialog") != null);
        // A phone-binding dialog may appear over the pay dialog; it is closed before the pay
        // option is tapped.
        View bind = player.dialog("twBindingPhoneDialog");
        if (bind != null) {
            player.tap(bind, "eltator_iv_close_dia");
        }
        player.tap(player.dialog("TwPayDialog"), "eltator_ll_wxpay");
        player.waitFor("微信支付页", () -> player.openedForResult() != null);
        System.out.println("[示例] 打开支付页 " + player.openedForResult().intent.getComponent().getClassName()
                .equals(TwWebReActivity.class.getName()) + " " + player.openedForResult().intent.getStringExtra("pay_url"));
        // Boolean.getBoolean is true only when the system property "paid" is the text "true", so
        // -Dpaid=true marks the latest server order paid.
        if (Boolean.getBoolean("paid")) {
            player.server.markPaid(player.server.lastOrderId());
        }
        // The player always comes back cancelled with no data, so any paid outcome must come from
        // the server marking.
        player.comeBack(Activity.RESULT_CANCELED, null);
        player.waitFor("支付结果", () -> player.hasResult("onPayResult"));

        player.think();
        player.game.logout();
        player.waitFor("注销", () -> player.hasResult("onLogoutResult"));
        player.game.exit();
        player.waitFor("退出", () -> player.hasResult("onExitResult"));
        player.quit();
    }
}
