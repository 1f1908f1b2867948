/*
 * Drives the SDK's pay flow on Robolectric: each test logs alice in through the harness, calls pay
 * with the PayArgs that openPayScreen builds, and builds the started pay center activity itself.
 * It then clicks the pay buttons and checks the codes the Recorder got, the game server's orders
 * and requests, and the result dialog. The amount field is read by openPayScreen, so a test must
 * change it before that call.
 */
package com.miveren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.ShadowPayTask;
import com.miveren.sdk.pay.bean.PayArgs;
import com.miveren.sdk.pay.payment.QikePayCenterActivity;
import com.miveren.sdk.pay.payment.yibao.YibaoPayActivity;

import gameserver.GameServer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppUtils;
import unnamed.WechatPayHandler;

public class PayTest extends SdkHarness {

    /**
     * Codes and data are appended in pairs, so data.get(0) belongs to the first code.
     */
    private final Recorder<PayArgs> payResult = new Recorder<PayArgs>();
    private QikePayCenterActivity screen;
    /**
     * A float, so the default 6 is shown on the pay screen as "6.0".
     */
    private float amount = 6;

    private void openPayScreen(String appkey) throws Exception {
        PayArgs args = new PayArgs();
        args.amount = amount;
        args.productname = "gems";
        args.body = "60 gems";
        args.customerorderId = "cp-1";
        args.appkey = appkey;
        QikeGameSDK.defaultSDK().pay(activity, args, payResult);
        // Robolectric only records the intent that pay starts, so the screen is built and set up
        // from that recorded intent.
        screen = Robolectric.buildActivity(QikePayCenterActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private View view(String idName) {
        return screen.findViewById(AppUtils.getIdResourceId(screen, idName));
    }

    private String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    private Dialog payResultDialog() {
        // waitUntil returns nothing, so the dialog is looked up again once the wait has seen it.
        waitUntil("the pay result dialog", () -> dialogWith("exit_btn_certain") != null);
        return dialogWith("exit_btn_certain");
    }

    @Test
    public void payBeforeLoginCallsBackNoLogin() throws Exception {
        // Init without login, so pay answers NO_LOGIN at once and opens no screen.
        initSdk();
        QikeGameSDK.defaultSDK().pay(activity, new PayArgs(), payResult);
        assertEquals(Arrays.asList(QikeSDKStatusCode.NO_LOGIN), payResult.codes);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payScreenShowsTheOrder() throws Exception {
        logIn();
        openPayScreen(null);
        assertEquals(Arrays.asList("6.0", "gems", "alice"),
                Arrays.asList(text("input_paynum_edittext"), text("exchangetextlabel"), text("pay_user")));
    }

    @Test
    public void alipayUnpaidCallsBackUserExit() throws Exception {
        logIn();
        openPayScreen(null);
        // The harness leaves the paid flag false, so the Alipay payment comes back unpaid and is
        // reported as PAY_USER_EXIT; the result dialog then hides its cancel button.
        view("alipay_submitpaybtn").performClick();
        assertEquals(QikeSDKStatusCode.PAY_USER_EXIT, waitForCallback(payResult, 1));
        Dialog dialog = payResultDialog();
        assertEquals(View.GONE, find(dialog, "exit_btn_cancel").getVisibility());
        assertEquals("支付未完成，返回游戏", text(dialog, "textlable"));
        click(dialog, "exit_btn_certain");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void alipayPaidCallsBackTheServersOrder() throws Exception {
        logIn();
        // Set before the screen opens so that this Alipay payment answers paid.
        ShadowPayTask.paid = true;
        openPayScreen(null);
        view("alipay_submitpaybtn").performClick();
        assertEquals(QikeSDKStatusCode.SUCCESS, waitForCallback(payResult, 1));
        // The server holds exactly one order, and its id is the qikeOrderId passed back in the
        // callback data.
        assertEquals(Collections.singleton(payResult.data.get(0).qikeOrderId), GameServer.orders.keySet());
        Dialog dialog = payResultDialog();
        assertEquals(View.GONE, find(dialog, "exit_btn_cancel").getVisibility());
        assertEquals("支付成功，返回游戏", text(dialog, "textlable"));
    }

    @Test
    public void wechatPayIsSignedByTheServer() throws Exception {
        logIn();
        // 0.59 must reach the signed request as mhtOrderAmt=59, the amount times 100.
        amount = 0.59f;
        openPayScreen(null);
        view("weixinpayrbtn").performClick();
        view("weixinpay_submitpaybtn").performClick();
        waitUntil("the result toast", () -> "交易状态:取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(GameServer.requests.contains("/index.php/nowpay/sign"));
        // WechatPayHandler keeps the text it sent for signing in a private static field, which is
        // read here by reflection.
        String signed = ReflectionHelpers.getStaticField(WechatPayHandler.class, "preSignData");
        assertTrue(signed, signed.contains("&mhtOrderAmt=59&"));
        // A cancelled WeChat payment shows only the toast and gives no pay callback.
        assertTrue(payResult.codes.isEmpty());
    }

    @Test
    public void yibaoOpensTheServersPageAndBackCancels() throws Exception {
        logIn();
        openPayScreen(null);
        view("yibaopayrbtn").performClick();
        view("yibaopay_submitpaybtn").performClick();
        // The Yibao page starts only after the server answers, so the test waits for the start.
        waitUntil("the Yibao screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        String order = GameServer.orders.keySet().iterator().next();
        assertEquals("http://pay.example/index.php/yibao/pay/?order=" + order, intent.getStringExtra("yibaourl"));
        YibaoPayActivity yibao = Robolectric.buildActivity(YibaoPayActivity.class, intent).setup().get();
        yibao.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(QikeSDKStatusCode.PAY_USER_EXIT, waitForCallback(payResult, 1));
    }

    @Test
    public void backOnThePayScreenExits() throws Exception {
        logIn();
        openPayScreen(null);
        // Back shows the exit dialog; confirming it gives exactly one PAY_USER_EXIT and finishes
        // the screen.
        screen.onBackPressed();
        click(payResultDialog(), "exit_btn_certain");
        assertEquals(Arrays.asList(QikeSDKStatusCode.PAY_USER_EXIT), payResult.codes);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedSignShowsTheFailure() throws Exception {
        logIn();
        // An app key the server does not accept, so the sign request is refused and no order is
        // stored.
        openPayScreen("not_the_app_key");
        view("alipay_submitpaybtn").performClick();
        waitUntil("the failure toast", () -> "签名错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(GameServer.orders.isEmpty());
        // The refusal gives no callback before the dialog is confirmed, and the dialog shows the
        // same unfinished-payment text as an unpaid Alipay payment.
        assertTrue(payResult.codes.isEmpty());
        Dialog dialog = payResultDialog();
        assertEquals("支付未完成，返回游戏", text(dialog, "textlable"));
        click(dialog, "exit_btn_certain");
        assertTrue(screen.isFinishing());
    }
}
