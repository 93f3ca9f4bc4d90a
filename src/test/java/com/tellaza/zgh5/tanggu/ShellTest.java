/*
 * Runs the H5 shell's MainActivity through AppDriver and checks start-up, login and page load. It
 * also checks the page's calls through the JavaScript bridge registered on the web view as
 * JniTool, and log-out. signUp completes a quick sign-up and waits for the shell's login message;
 * web() reads MainActivity.instance.mWebView, which is still null before that login. invoke finds
 * a public bridge method by name and argument count and calls it directly, call then idles so
 * posted work has run, and answers to the page are read from the last JavaScript the web view
 * evaluated. serverField reads the server's private collections by reflection.
 */
package com.tellaza.zgh5.tanggu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lanvadex.msdk.ZSwanCore;
import com.tellaza.zgh5.sdk.SdkTool;
import com.welbedex.sdk.pay.PaymentActivity;
import com.welbedex.stubs.AppDriver;
import com.welbedex.stubs.StandInServer;
import com.welbedex.xxhwz.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 17, 18 and 19: the H5 shell starts, logs in and loads the page; the page's bridge calls; log out. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private AppDriver app;

    @Before
    public void start() {
        app = new AppDriver(MainActivity.class);
    }

    @After
    public void stop() {
        app.close();
    }

    private ShadowWebView web() {
        return shadowOf(MainActivity.instance.mWebView);
    }

    /** Quick sign-up in the SDK's login dialog; waits for the shell's login and closes the float centre. */
    private void signUp() {
        int before = app.printed("登陆成功");
        app.click("speedSignUp");
        assertTrue(app.until(() -> app.find("save") != null));
        app.click("close");
        // Comparing with the count taken before the tap makes a second sign-up in the same test
        // wait for its own success message.
        assertTrue(app.until(() -> app.printed("登陆成功") > before && app.find("btn_getGift") != null));
        app.back();
    }

    /** Calls the page bridge's method as the page would, on the calling thread. */
    private Object invoke(String name, Object... args) throws Exception {
        Object bridge = web().getJavascriptInterface("JniTool");
        for (Method m : bridge.getClass().getMethods()) {
            // Only name and argument count are matched, so the first method found with that count
            // wins, and the arguments are passed as given and must fit its parameter types.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // Needed when the bridge's class is not public, as with an inner or anonymous
                // class, even though the method itself is public.
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private Object call(String name, Object... args) throws Exception {
        Object result = invoke(name, args);
        // Runs work the bridge method posted to the main looper before the caller looks at the
        // result or the evaluated JavaScript.
        app.idle();
        return result;
    }

    private String js() {
        return web().getLastEvaluatedJavascript();
    }

    @SuppressWarnings("unchecked")
    private <T> T serverField(String name) throws Exception {
        Field f = StandInServer.class.getDeclaredField(name);
        f.setAccessible(true);
        // Returns the running server's own field object, cast unchecked to whatever type the
        // caller assigns it to.
        return (T) f.get(app.server);
    }

    @Test
    public void startsLogsInAndLoadsTheGamePage() {
        assertTrue(app.printed("初始化成功") > 0);
        // Start-up alone creates no web view; it appears only after login.
        assertNull(MainActivity.instance.mWebView);
        signUp();
        assertNotNull(web().getJavascriptInterface("JniTool"));
        assertEquals(app.activity().getString(R.string.zgh5_game_url), web().getLastLoadedUrl());
    }

    @Test
    public void pageCallsTheShellThroughTheBridge() throws Exception {
        signUp();
        String uid = SdkTool.instance.loginInfo.getString("uid");
        call("login", "{}");
        // The shell answers the page by evaluating a call to __login_result that carries the
        // logged-in uid.
        assertTrue(js(), js().startsWith("javascript:__login_result(") && js().contains(uid));
        assertEquals(uid, call("getOpenid"));
        assertEquals("1", call("getSDKAID"));
        assertEquals("changxiang", call("getSDKPlatformID"));
        call("loginState", "{}");
        assertTrue(js(), js().startsWith("javascript:__loginState_result(") && js().contains(uid));

        // tips is called from another thread, as the page would call it, and the label is read
        // only after 300 ms on the driver.
        Thread page = new Thread(() -> {
            try {
                invoke("tips", "loading 50%");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        page.start();
        page.join();
        app.waitMs(300);
        assertEquals("loading 50%", MainActivity.instance.mTips.getText().toString());
        call("enterGame", "{}");
        // Entering the game hides the tips label.
        assertEquals(View.GONE, MainActivity.instance.mTips.getVisibility());

        // type is a number while the other fields are strings; the role id and name are what the
        // server event is searched for below.
        JSONObject role = new JSONObject().put("serverID", "s1").put("serverName", "one").put("roleID", "r1384444")
                .put("roleName", "hero").put("roleLevel", "3").put("roleCreatTime", "1700000000")
                .put("roleLevelChangeTime", "1700000001").put("vipLevel", "0").put("type", 2);
        call("report", role.toString());
        List<String> events = serverField("events");
        // The list is read under the server's lock while waiting for a role report naming
        // r1384444/hero.
        assertTrue(app.until(() -> {
            synchronized (app.server) {
                return events.stream().anyMatch(
                        e -> e.startsWith("role-change-event-report") && e.contains("role=r1384444/hero"));
            }
        }));

        JSONObject pay = new JSONObject().put("serverID", "s1").put("rmb", "6").put("chargeId", "p1")
                .put("buyTitle", "gems").put("buyName", "60 gems").put("goodNum", "1").put("roleLevel", "3")
                .put("roleName", "hero").put("roleID", "r1384444").put("serverName", "one").put("vipLevel", "0")
                .put("objJson", "{\"gameorder\":\"g1384444\",\"ext1\":\"e1\"}");
        call("pay", pay.toString());
        // The pay call opens the payment screen; backing out without paying must return to
        // MainActivity with no payment-success message printed.
        assertTrue(app.until(() -> app.activity() instanceof PaymentActivity));
        app.settle();
        app.back();
        assertTrue(app.until(() -> app.activity() instanceof MainActivity));
        app.settle();
        assertEquals(0, app.printed("支付成功"));

        // a platform that refuses the order answers the page at once with result 0
        Map<String, String> sessions = serverField("platformSessions");
        synchronized (app.server) {
            sessions.remove(SdkTool.instance.loginInfo.getString("token"));
        }
        call("pay", pay.toString());
        assertTrue(app.until(() -> js().startsWith("javascript:__pay_result(")));
        // The page receives the JSON {"result":0} as an escaped JavaScript string argument.
        assertEquals("javascript:__pay_result(\"{\\\"result\\\":0}\")", js());
    }

    @Test
    public void logOutLogsInAgainAndReloadsThePage() throws Exception {
        signUp();
        String first = SdkTool.instance.loginInfo.getString("uid");
        X5WebView page = MainActivity.instance.mWebView;
        // Log-out is started on the core singleton rather than through a button; success must
        // reload the page once and show the login dialog again.
        ZSwanCore.getInstance().zhuxiao(app.activity());
        assertTrue(app.until(() -> app.printed("注销成功") > 0));
        assertEquals(1, web().getReloadInvocations());
        assertNotNull(app.find("speedSignUp"));

        call("login", "{}");
        // While logged out, the page's login call gets no answer; it is answered with the second
        // uid once the next sign-up completes, as the last check shows.
        assertNull(js());
        signUp();
        // The same web view is kept across the log-out and the new login.
        assertSame(page, MainActivity.instance.mWebView);
        String second = SdkTool.instance.loginInfo.getString("uid");
        assertNotEquals(first, second);
        assertTrue(js(), js().startsWith("javascript:__login_result(") && js().contains(second));
    }
}
