/*
 * Tests paying from the demo MainActivity, where a click on register_agreement_checkbox starts a
 * purchase. payPage waits for PaymentActivity and reads the order id from the HTML its WebView
 * loaded. setPaid marks that order paid in the StandInServer's orders map by reflection. The
 * real-name tests set stub.* system properties before start, because the server reads them at each
 * request.
 */
package com.welbedex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.demo.cx.MainActivity;
import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.RecordSP;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.stubs.AppDriver;
import com.welbedex.stubs.StandInServer;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 9: pay through the demo, PaymentActivity, and the rules SDKInstance.purchase applies first. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private AppDriver app;

    @After
    public void stop() {
        app.close();
        // AppDriver shares one server across the JVM, and the server reads these properties at
        // each request, so a leftover value would change later tests.
        for (String k : new String[]{"popup", "popup_time", "recharge_threshold"}) {
            System.clearProperty("stub." + k);
        }
    }

    /** Starts the demo and logs in by quick sign-up; closes the float centre. */
    private void start() {
        app = new AppDriver(MainActivity.class);
        app.click("view4name");
        app.click("speedSignUp");
        assertTrue(app.until(() -> app.find("save") != null));
        app.click("close");
        // Login counts as done once 登陆成功 is printed and btn_getGift is found.
        assertTrue(app.until(() -> app.printed("登陆成功") > 0 && app.find("btn_getGift") != null));
        app.back();
    }

    /** Pays from the demo; returns the stand-in's order id shown on the pay page. */
    private String payPage() {
        app.click("register_agreement_checkbox");
        // Robolectric's WebView shadow keeps the last loadDataWithBaseURL call, so a non-null
        // value means the pay page has loaded.
        assertTrue(app.until(() -> app.activity() instanceof PaymentActivity
                && shadowOf(webView()).getLastLoadDataWithBaseURL() != null));
        String page = shadowOf(webView()).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("商品：钻石"));
        // The id is CX followed by its digits; for example, the text 订单 CX123 gives CX123.
        Matcher m = Pattern.compile("订单 (CX\\d+)").matcher(page);
        assertTrue(m.find());
        return m.group(1);
    }

    private WebView webView() {
        return (WebView) ((ViewGroup) app.activity().findViewById(android.R.id.content)).getChildAt(0);
    }

    private void setPaid(String orderId) throws Exception {
        Field orders = StandInServer.class.getDeclaredField("orders");
        orders.setAccessible(true);
        // The server handles each request while holding its own lock, so taking that lock here
        // keeps this write from racing a pay/query; state 1 means paid.
        synchronized (app.server) {
            Object order = ((Map<?, ?>) orders.get(app.server)).get(orderId);
            Field state = order.getClass().getDeclaredField("state");
            state.setAccessible(true);
            state.setInt(order, 1);
        }
    }

    @Test
    public void paysThroughThePayPage() throws Exception {
        start();
        // The first order is left unpaid. Backing out returns to MainActivity, and after settling
        // nothing containing 支付 has been printed, since printed counts substrings.
        payPage();
        app.back();
        assertTrue(app.until(() -> app.activity() instanceof MainActivity));
        app.settle();
        assertEquals(0, app.printed("支付"));

        // The second order is marked paid before backing out, so a pay success is printed.
        setPaid(payPage());
        app.back();
        assertTrue(app.until(() -> app.printed("支付成功") > 0));
        assertTrue(app.activity() instanceof MainActivity);
    }

    @Test
    public void refusesWhenLoggedOutOrTooFrequent() throws Exception {
        start();
        Set<String> times = new HashSet<>();
        long now = System.currentTimeMillis();
        // Thirty distinct times within the last 30 ms, stored as strings, make the next purchase
        // count as too frequent.
        for (int i = 0; i < 30; i++) {
            times.add(String.valueOf(now - i));
        }
        RecordSP.putStringSet(app.activity(), RecordSP.KEY_PAYMENT_TIMES, times);
        app.click("register_agreement_checkbox");
        assertTrue(app.until(() -> ShadowToast.showedToast("操作频繁，请稍后再试")));

        // With SDKInstance's mUser cleared, the purchase reports an expired login and the app
        // stays on MainActivity.
        Field user = SDKInstance.class.getDeclaredField("mUser");
        user.setAccessible(true);
        user.set(SDKInstance.getInstance(), null);
        app.click("register_agreement_checkbox");
        assertTrue(app.until(() -> ShadowToast.showedToast("登录已过期，请重新登录后支付")));
        assertTrue(app.activity() instanceof MainActivity);
    }

    @Test
    public void realNameBeforePayOverThreshold() {
        // With the real-name popup on, popup_time 2 and a threshold of 1, the real-name dialog
        // shows on MainActivity when paying, and its close button is visible.
        System.setProperty("stub.popup", "1");
        System.setProperty("stub.popup_time", "2");
        System.setProperty("stub.recharge_threshold", "1");
        start();
        app.click("register_agreement_checkbox");
        assertTrue(app.until(() -> app.find("user_real_name") != null));
        assertTrue(app.activity() instanceof MainActivity);
        assertEquals(View.VISIBLE, app.find("close").getVisibility());
    }

    @Test
    public void realNameAfterPaidPayOverThreshold() throws Exception {
        // With popup_time 3, the dialog shows after a paid order, with tip 4 at the top and a
        // hidden close button.
        System.setProperty("stub.popup", "1");
        System.setProperty("stub.popup_time", "3");
        System.setProperty("stub.recharge_threshold", "1");
        start();
        setPaid(payPage());
        app.back();
        assertTrue(app.until(() -> app.printed("支付成功") > 0 && app.find("user_real_name") != null));
        assertEquals(app.activity().getString(R.string.cx_real_name_verify_tip_4), app.text("top_tip"));
        assertEquals(View.GONE, app.find("close").getVisibility());
    }
}
