package com.ct108.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ct108.plugin.AppProtocol;
import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.payment.common.PayMethodActivity;
import com.ct108.sdk.profile.ProfileManager;
import com.tencent.ysdk.api.YSDKApi;

import org.cocos2dx.plugin.GameTest;
import org.cocos2dx.plugin.UserWrapper;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.platform.Payments;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends GameTest {

    private final List<String> results = new ArrayList<String>();

    @Before
    public void listen() {
        PaymentManager.getInstance().setHasOnGoingPayment(false);
        TcyListenerWrapper.getInstance().addListener(RuntimeEnvironment.getApplication(), new TcySDKListener() {
            @Override
            public void onCallback(int code, String msg, Hashtable<String, String> data) {
                results.add(code + " " + msg);
            }
        });
    }

    @Test
    public void payForProductThroughTheYsdkChannel() throws Exception {
        ProfileManager.getInstance().getUserProfile().setUsername(null); // nobody signed in yet
        AppProtocol.getInstance().payForProduct(product());
        assertEquals("11 用户未登录", results.get(0));
        signIn();

        AppProtocol.getInstance().payForProduct(product());
        listenerGets("12 支付取消"); // the billing stand-in answers unpaid
        Payments.Order order = server.payments.orders().get(0);
        assertEquals("way_msdk_midas", order.fields.get("way_op"));
        assertEquals("6", order.fields.get("price"));
        assertEquals("gold60", order.fields.get("store_product_id"));
        assertEquals("1105000000", order.fields.get("partner_app_id"));
        runUntil(() -> order.clientPayStatus != 0);
        assertEquals(4, order.clientPayStatus); // the return trade reports the cancel

        Map<String, Object> free = product();
        free.put("Product_Price", "0");
        AppProtocol.getInstance().payForProduct(free);
        listenerGets("9 价格不合法"); // the server's refusal reaches the game

        YSDKApi.setPaidForTest(true);
        try {
            AppProtocol.getInstance().payForProduct(product());
            listenerGets("8 支付成功");
        } finally {
            YSDKApi.setPaidForTest(false);
        }
        Payments.Order paid = server.payments.orders().get(2);
        runUntil(() -> paid.clientPayStatus != 0);
        assertEquals(1, paid.clientPayStatus);

        Map<String, Object> noClientId = product();
        noClientId.remove("Client_Id"); // as payForProduct's documented order has it
        AppProtocol.getInstance().payForProduct(noClientId);
        assertTrue(runUntil(() -> server.payments.orders().size() == 4));
    }

    @Test
    public void realNameDialogFirstWhenTheConfigurationAsksForIt() throws Exception {
        server.accounts.realNameOpen = true;
        signIn();
        assertTrue(runUntil(() -> shows("shutdown_button"))); // the one after sign-in comes with its configuration
        type("user", "张三"); // this QQ account gives its real name
        type("cardId", "110100198906020030");
        click("save");
        assertTrue(runUntil(() -> !shows("shutdown_button")));
        user.accountSwitch(1234);
        idle();
        click("wx_button"); // another account, with no real name
        assertTrue(runUntil(() -> shows("shutdown_button")));
        click("shutdown_button"); // not now
        int shown = ShadowDialog.getShownDialogs().size();
        AppProtocol.getInstance().payForProduct(product());
        idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertNotNull(view("save")); // the real-name dialog, before any order
        assertTrue(server.payments.orders().isEmpty());
        click("shutdown_button"); // not now: the payment goes on
        listenerGets("12 支付取消");
        assertEquals(1, server.payments.orders().size());
    }

    @Test
    public void tcyPayDialogShowsTheProductAndClosingCancels() throws Exception {
        PaymentManager.getInstance().startPayment(product(), game.get()); // the shipped channel has no pay way
        listenerGets("9 支付失败");
        assertEquals("您的手机没有可用的支付方式", ShadowToast.getTextOfLatestToast());

        JSONArray ways = new JSONArray("[{name:'一卡通',method:'com.ct108.sdk.payment.card.CardPayMethod',id:1},"
                + "{name:'卡',method:'com.ct108.sdk.payment.card.CardPayMethod',id:2}]");
        CT108SDKManager.getInstance().getConfigurator().getChannelInfo().put("payways", ways);
        try {
            PaymentManager.getInstance().startPayment(product(), game.get());
            assertEquals("￥6", text("ctpay_money"));
            assertEquals("60金币", text("ctpay_tb"));
            assertEquals(View.VISIBLE, view("payway_1").getVisibility());
            click("back");
            listenerGets("12 支付取消");
        } finally {
            CT108SDKManager.getInstance().getConfigurator().getChannelInfo().put("payways", new JSONArray());
        }
    }

    @Test
    public void cardPaySendsTheCardOrderAndShowsTheAnswer() throws Exception {
        signIn();
        Map<String, Object> card = product();
        card.put("QuickPayWay", "5");
        PaymentManager.getInstance().startPayment(card, game.get());
        assertTrue(runUntil(() -> ((ImageView) view("acquire_verify_image")).getDrawable() != null));
        click("pay_now");
        assertEquals("卡号、密码、验证码均不能为空", text("errorLogin"));

        type("cardId", "1234567890123456");
        type("password", "secret");
        type("verify_code", server.payments.verifyCode());
        click("pay_now");
        Intent started = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(PayMethodActivity.class, started).create();
        listenerGets("9 卡号或密码错误");
        assertEquals("卡号或密码错误", text("errorLogin"));
        Payments.Order order = server.payments.orders().get(0);
        assertEquals("way_wap_changtangcardall", order.fields.get("way_op"));
        assertEquals("1234567890123456", order.fields.get("card_no"));
        assertEquals("卡号或密码错误", order.answer);
    }

    @Test
    public void paymentChecks() throws Exception {
        PaymentManager.getInstance().startPayment(null, game.get());
        PaymentManager.getInstance().startPayment(product(), RuntimeEnvironment.getApplication());
        PaymentManager.getInstance().setHasOnGoingPayment(true);
        PaymentManager.getInstance().startPayment(product(), game.get());
        assertEquals("[9 支付参数缺失, 9 当前非游戏Activity, 9 上一订单正在进行中]", results.toString());
    }

    private static Map<String, Object> product() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Product_Name", "60金币");
        map.put("Product_Price", "6");
        map.put("Product_Id", "gold60");
        map.put("Role_Id", "1001");
        map.put("Role_Name", "hero");
        map.put("Client_Id", "100123");
        map.put("Game_Id", "1234");
        return map;
    }

    private void signIn() throws Exception {
        user.login(1234);
        idle();
        click("qq_button");
        gameGets(result(UserWrapper.ACTION_RET_LOGIN_SUCCESS));
    }

    private static boolean shows(String name) {
        try {
            return view(name) != null;
        } catch (AssertionError notYet) {
            return false;
        }
    }

    private void listenerGets(String result) throws Exception {
        assertTrue(result + " not in " + results, runUntil(() -> results.contains(result)));
    }

    /** Runs the app (its clock too: the pay result reaches the listener 500 ms later) until the condition holds. */
    private static boolean runUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return done.call();
    }
}
