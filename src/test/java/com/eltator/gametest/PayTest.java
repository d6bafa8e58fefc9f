/*
 * Robolectric tests that drive the SDK's payment flow as a game would. A test player asks the game
 * to pay, taps views in the pay dialog and returns from the wallet or cashier page it opened. The
 * tests then check the result line the game recorded, the dialogs and toasts left behind, and the
 * requests the fake server received. The result lines seen here end in 10 for a paid order, 11 for
 * an unpaid or failed one and 33 for a cancelled one. Each test reads its first pay result at
 * index 2 of the game's results, so two entries must already be there when paying starts.
 */
package com.eltator.gametest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.eltator.alipay.TwMobileSecurePayer;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwWebReActivity;
import com.eltator.gamesdk.net.model.AlipayOrderResult;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.widget.TwTransferInfo;
import com.eltator.gamesdk.widget.view.TwControlAllPay;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

public class PayTest extends GameTestCase {

    /**
     * Opens the pay dialog for the given amount and returns its view. A phone-binding dialog may
     * come up as well; when it does, its close view is tapped before the pay dialog is looked up.
     */
    private View openPay(double amount) {
        player.think();
        player.game.pay(amount);
        player.waitFor("支付框", () -> player.dialog("TwPayDialog") != null);
        View bind = player.dialog("twBindingPhoneDialog");
        if (bind != null) {
            player.tap(bind, "eltator_iv_close_dia");
        }
        return player.dialog("TwPayDialog");
    }

    /**
     * Counts the pay-status queries the fake server has received so far, so a test can watch the
     * SDK re-check an unpaid order.
     */
    private int payQueries() {
        return server.requests("/api/pay_query.php", "Payquery").size();
    }

    /**
     * True once any event-trace body contains the exact text "purchase_id":"<id>"; for "12" that
     * is "purchase_id":"12". It is a plain substring match, so it depends on the JSON having no
     * spaces around the colon.
     */
    private boolean reported(String purchaseId) {
        for (Map<String, String> event : server.requests("/sdk/event_trace", null)) {
            if (event.get("_body").contains("\"purchase_id\":\"" + purchaseId + "\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPaidWeChatOrderGivesTheGamePayResult10() {
        loggedIn("pia", "pw");
        player.install("com.tencent.mm");
        View pay = openPay(6);
        // The amount 6 is shown as the text of a double, 6.0. With no discount set, the discount
        // label and the bank-card row are GONE. The notice row is INVISIBLE, keeping its space,
        // while no marquee is set.
        assertEquals("金额：6.0元", ((TextView) player.find(pay, "eltator_tv_price")).getText().toString());
        assertEquals(View.GONE, player.find(pay, "eltator_tv_price_discount").getVisibility());
        assertEquals(View.GONE, player.find(pay, "eltator_ll_yhkpay").getVisibility());
        assertEquals(View.INVISIBLE, player.find(pay, "eltator_ll_notify").getVisibility());
        // The order request sends the amount as "6.0", and the order id the fake server gave out
        // is the one stored in the SDK's pay params.
        assertEquals("6.0", server.requests("/api/h5/sdk_getOrderId.php", null).get(0).get("money"));
        String orderId = server.lastOrderId();
        assertEquals(orderId, TwConnectSDK.getInstance().getPayParams().getOrderID());

        // Tapping WeChat orders through sdk.php with the w_w way for the same order id. It then
        // opens TwWebReActivity for a result, with "wei" as its bg extra.
        player.tap(pay, "eltator_ll_wxpay");
        player.waitFor("微信支付页", () -> player.openedForResult() != null);
        Intent page = player.openedForResult().intent;
        assertEquals(TwWebReActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("wei", page.getStringExtra("bg"));
        assertEquals(orderId, server.requests("/api/h5/sdk.php", "w_w").get(0).get("orderid"));
        // The order is marked paid on the fake server before the page returns RESULT_OK.
        server.markPaid(orderId);
        player.comeBack(Activity.RESULT_OK, null);
        player.waitFor("支付结果", () -> player.hasResult("onPayResult"));
        player.think();
        // After a paid order the pay dialog is gone and the bind-phone tips dialog is shown. The
        // purchase is then reported to the event trace under purchase ids 12 and 13.
        assertEquals("onPayResult 10", player.game.results.get(2));
        assertNull(player.dialog("TwPayDialog"));
        assertNotNull(player.dialog("TwShowBindPhoneTipsDialog"));
        player.waitFor("支付上报", () -> reported("12") && reported("13"));
    }

    @Test
    public void anUnpaidOrderGives11AndIsAskedAgainTwiceLater() {
        loggedIn("quin", "pw");
        player.install("com.tencent.mm");
        player.tap(openPay(6), "eltator_ll_wxpay");
        player.waitFor("微信支付页", () -> player.openedForResult() != null);
        // Coming back with RESULT_CANCELED on an order never marked paid gives 11.
        player.comeBack(Activity.RESULT_CANCELED, null);
        player.waitFor("支付结果", () -> player.hasResult("onPayResult"));
        assertEquals("onPayResult 11", player.game.results.get(2));
        // The SDK queries the order again after the result. The first wait lets the count pass 2;
        // the second needs it to be exactly 3.
        player.waitFor("第二次复查", () -> payQueries() >= 2);
        player.waitFor("复查", () -> payQueries() == 3);
        // Twelve more think() steps must bring no fourth query and no second pay result. The size
        // minus the two earlier entries must leave exactly 1.
        for (int second = 0; second < 12; second++) {
            player.think();
        }
        assertEquals(3, payQueries());
        assertTrue(player.toasts.contains("支付失败"));
        assertEquals(1, player.game.results.size() - 2);
    }

    @Test
    public void closeAndBackCancelThePay() {
        loggedIn("rae", "pw");
        // Three ways to cancel are tested, and each adds "onPayResult 33": the close view, the
        // Back key, and closing the dialog right after tapping WeChat.
        player.tap(openPay(6), "eltator_iv_close_dia");
        player.waitFor("取消", () -> player.hasResult("onPayResult 33"));
        assertNull(player.dialog("TwPayDialog"));

        openPay(6);
        DialogFragment dialog = (DialogFragment) player.game.getFragmentManager().findFragmentByTag("TwPayDialog");
        // The Back key is sent to the Dialog returned by getDialog(), so it reaches the pay dialog
        // itself. After that the results hold four entries, with the cancel at index 3.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.waitFor("返回取消", () -> player.game.results.size() == 4);
        assertEquals("onPayResult 33", player.game.results.get(3));

        player.install("com.tencent.mm");
        View pay = openPay(6);
        player.tap(pay, "eltator_ll_wxpay");
        // Close is tapped straight after WeChat, while that order is still on its way. The w_w
        // order request is still sent once, but no page is opened for a result and no "请求数据失败"
        // toast appears. The assertion message lists all toasts.
        player.tap(pay, "eltator_iv_close_dia");
        player.waitFor("微信下单", () -> server.requests("/api/h5/sdk.php", "w_w").size() == 1);
        player.think();
        assertNull(player.openedForResult());
        assertEquals("onPayResult 33", player.game.results.get(4));
        assertFalse(player.toasts.toString(), player.toasts.stream().anyMatch(toast -> toast.startsWith("请求数据失败")));
    }

    @Test
    public void orderRulesStopThePayWithAToast() {
        loggedIn("sam", "pw");
        player.think();
        // 10001 gives the amount-too-large toast, and 0 gives the order-failed toast.
        player.game.pay(10001);
        player.waitFor("金额过大", () -> player.toasts.contains("充值金额过大，请重新选择"));
        player.think();
        player.game.pay(0);
        player.waitFor("下单失败", () -> player.toasts.contains("下单失败，请重试"));
        player.think();
        player.game.pay(6);
        // The second pay(6) comes only 400 ms of clock time after the first, while that order is
        // still being fetched. Its refusal toast is read at once, before any waiting, so the
        // refusal happens inside the pay call.
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        player.game.pay(6);
        assertEquals("订单获取中，请勿重复下单", ShadowToast.getTextOfLatestToast());
        player.waitFor("支付框", () -> player.dialog("TwPayDialog") != null);
        // Four pay calls end in three order requests, and none of them gives the game a pay
        // result.
        assertEquals(3, server.requests("/api/h5/sdk_getOrderId.php", null).size());
        assertFalse(player.hasResult("onPayResult"));
    }

    @Test
    public void anAccountThatMustGiveItsRealNameCannotPay() {
        // The fake server requires a real name before login, so paying shows
        // TwAntiOauthNoticeDialog instead of the pay dialog.
        server.forceRealName(0, 1);
        loggedIn("tia", "pw");
        player.think();
        player.game.pay(6);
        player.waitFor("实名提示", () -> player.dialog("TwAntiOauthNoticeDialog") != null);
        assertNull(player.dialog("TwPayDialog"));
    }

    @Test
    public void missingWalletsToastAndTheDiscountAndMarqueeShow() {
        // The discount and marquee are set on the server before login. The marquee row turns
        // VISIBLE only some time after the dialog opens, hence the wait. The discounted price
        // replaces the amount as plain "4.8".
        server.setDiscount("限时8折", "4.8");
        server.setMarquee("充值送好礼");
        loggedIn("uma", "pw");
        View pay = openPay(6);
        player.waitFor("跑马灯", () -> player.find(pay, "eltator_ll_notify").getVisibility() == View.VISIBLE);
        assertEquals("充值送好礼", ((TextView) player.find(pay, "eltator_tv_notify")).getText().toString());
        assertEquals(View.VISIBLE, player.find(pay, "eltator_tv_price_discount").getVisibility());
        assertEquals("限时8折", ((TextView) player.find(pay, "eltator_tv_price_discount")).getText().toString());
        assertEquals("4.8", ((TextView) player.find(pay, "eltator_tv_price")).getText().toString());
        // With neither wallet app installed, each tap toasts that its app is missing. Once the
        // Alipay package is installed, the same tap sends one w_a order request and opens the web
        // pay page with bg "alipay".
        player.tap(pay, "eltator_ll_wxpay");
        player.tap(pay, "eltator_ll_zfbpay");
        player.think();
        assertTrue(ShadowToast.showedToast("您的手机没有安装微信"));
        assertTrue(ShadowToast.showedToast("您的手机没有安装支付宝"));

        player.install("com.eg.android.AlipayGphone");
        player.tap(pay, "eltator_ll_zfbpay");
        player.waitFor("支付宝网页支付", () -> player.openedForResult() != null);
        assertEquals("alipay", player.openedForResult().intent.getStringExtra("bg"));
        assertEquals(1, server.requests("/api/h5/sdk.php", "w_a").size());
    }

    @Test
    public void theAlipaySdkAnswersFailCancelOrSuccess() {
        // With the aliApp.tw way set, Alipay goes through TwMobileSecurePayer. Its next answer
        // reverts to FAIL after each pay, so every round sets it again before tapping.
        server.setAlipayWay("aliApp.tw");
        loggedIn("vic", "pw");
        player.install("com.eg.android.AlipayGphone");
        int[] answers = {TwMobileSecurePayer.FAIL, TwMobileSecurePayer.CANCEL, TwMobileSecurePayer.SUCCESS};
        String[] results = {"onPayResult 11", "onPayResult 33", "onPayResult 10"};
        for (int i = 0; i < answers.length; i++) {
            TwMobileSecurePayer.answerNextPayWith(answers[i]);
            player.tap(openPay(6), "eltator_ll_zfbpay");
            // Two entries exist before paying and each round adds one, so round i waits for 3 + i
            // entries. FAIL gives 11, CANCEL gives 33 and SUCCESS gives 10. The dialog must close
            // before the next round opens a new one.
            final int count = 3 + i;
            player.waitFor("支付宝结果", () -> player.game.results.size() == count);
            assertEquals(results[i], player.game.results.get(count - 1));
            player.waitFor("关闭", () -> player.dialog("TwPayDialog") == null);
        }
        assertEquals(3, server.requests("/api/h5/sdk.php", "aliApp.tw").size());
    }

    /**
     * Pays 6 by bank card and returns from the cashier with the given intent. The bank-card row
     * must be VISIBLE here. The cashier is started with the UnionPay pay action and a tn of "upmp"
     * followed by the order id.
     */
    private void payByBankCard(Intent cashierResult) {
        View pay = openPay(6);
        assertEquals(View.VISIBLE, player.find(pay, "eltator_ll_yhkpay").getVisibility());
        player.tap(pay, "eltator_ll_yhkpay");
        player.waitFor("银联收银台", () -> player.openedForResult() != null);
        assertEquals("com.unionpay.uppay.PAY", player.openedForResult().intent.getAction());
        assertEquals("upmp" + server.lastOrderId(), player.openedForResult().intent.getStringExtra("tn"));
        player.comeBack(Activity.RESULT_OK, cashierResult);
    }

    @Test
    public void onChannel1TheBankCardCashiersResultGivesThePayResult() {
        // The channel id is set before login, since this test relies on the bank-card row showing
        // on channel 1.
        TwBaseInfo.gChannelId = "1";
        loggedIn("wes", "pw");
        payByBankCard(new Intent().putExtra("pay_result", "success"));
        player.waitFor("支付结果", () -> player.hasResult("onPayResult"));
        assertEquals("onPayResult 10", player.game.results.get(2));
        assertTrue(player.toasts.contains("支付成功"));

        // A pay_result of "success" gave 10 and a success toast. An empty value gives 33, "fail"
        // gives 11 and a missing extra gives 33. Three results exist before the loop, so round i
        // waits for 4 + i.
        Intent[] answers = {new Intent().putExtra("pay_result", ""), new Intent().putExtra("pay_result", "fail"), new Intent()};
        String[] results = {"onPayResult 33", "onPayResult 11", "onPayResult 33"};
        for (int i = 0; i < answers.length; i++) {
            payByBankCard(answers[i]);
            final int count = 4 + i;
            player.waitFor("银联结果", () -> player.game.results.size() == count);
            assertEquals(results[i], player.game.results.get(count - 1));
        }
    }

    @Test
    public void thePayHelpersOrderThroughTheServer() throws Exception {
        loggedIn("xia", "pw");
        openPay(6);
        // Calls the pay helper's order methods directly, with TW9 as the order number.
        TwControlAllPay helper = new TwControlAllPay(player.game);
        // The Alipay id comes back as "alipayTW9" and the WeChat order id as "wechatTW9". The
        // heepay agent bill id is "TW9" itself.
        assertEquals("alipayTW9", helper.getAlipayId("TW9", "6", "元宝", "60元宝"));
        AlipayOrderResult upmp = helper.getUpmpOrderInfo("TW9", "6", "元宝", "60元宝");
        assertEquals("standin", upmp.getPartnerid());
        assertEquals("wechatTW9", helper.getWechatId("TW9", "6", "元宝", "60元宝").getOrderid());
        assertEquals("TW9", helper.heepayWechatUpload("TW9", "6", "元宝", "60元宝").getAgent_bill_id());
        helper.setAlipayId("alipayTW9");
        // The order-info string is built from the upmp result and the id set with setAlipayId. It
        // starts with upmp's partner id, its out_trade_no joins 1001 and "alipayTW9" with an
        // underscore, and its total_fee is "6.0". On failure the whole string is the assertion
        // message.
        String info = helper.getAlipayOrderInfo(player.game,
                new TwTransferInfo(Collections.singletonMap("payDescription", "元宝")), upmp);
        assertTrue(info, info.startsWith("partner=\"standin\"") && info.contains("out_trade_no=\"1001_alipayTW9\"")
                && info.contains("total_fee=\"6.0\""));
        // upmpPay opens the UnionPay cashier with tn set to the id last given to setAlipayId.
        helper.upmpPay(player.game);
        ShadowActivity.IntentForResult unionPay = player.openedForResult();
        assertEquals("com.unionpay.uppay.PAY", unionPay.intent.getAction());
        assertEquals("alipayTW9", unionPay.intent.getStringExtra("tn"));
    }
}
