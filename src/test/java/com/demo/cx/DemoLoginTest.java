/*
 * Robolectric test of the demo's start and password login. It checks the initialisation output,
 * creates an account by quick sign-up and logs out. It then tries an empty username, a recreated
 * Activity, a wrong password and finally the right one.
 */
package com.demo.cx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welbedex.stubs.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the demo starts and initialises; account login through the login dialog. */
@RunWith(RobolectricTestRunner.class)
public class DemoLoginTest {

    private AppDriver app;

    @Before
    public void start() {
        app = new AppDriver(MainActivity.class);
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void startsAndLogsInWithAccountAndPassword() {
        assertTrue(app.printed("初始化成功") > 0);
        assertEquals("登录", app.text("view4name"));

        // an account made by quick sign-up, then logged out
        app.click("view4name");
        app.click("speedSignUp");
        assertTrue(app.until(() -> app.find("save") != null));
        // The message is split on whitespace and tokens 1 and 3 are taken; for example, "Account:
        // u1 Password: p1" gives u1 and p1.
        String[] shown = app.text("message").split("\\s+");
        String account = shown[1];
        String password = shown[3];
        app.click("close");
        app.click("register_agreement_text");
        assertTrue(app.until(() -> app.printed("注销成功") > 0));

        app.type("username", "");
        app.click("login");
        // An empty username must be refused locally, with the escaped toast text shown.
        assertTrue(ShadowToast.showedToast("\u8bf7\u8f93\u5165\u60a8\u7684\u8d26\u53f7"));
        // recreated by the system, the dialog has lost its flow and closes; login opens it again
        app.recreate();
        assertNull(app.find("login"));
        app.click("view4name");
        app.type("username", account);
        // Appending one character makes the password certainly wrong.
        app.type("password", password + "x");
        app.click("login");
        assertTrue(app.until(() -> ShadowToast.showedToast("账号或密码错误")));

        app.type("password", password);
        app.click("login");
        // Two successes are expected: one from the quick sign-up and one from this login.
        assertTrue(app.until(() -> app.printed("登陆成功") == 2));
        // The float centre view with btn_getGift appears only after a successful login.
        assertTrue("float centre", app.until(() -> app.find("btn_getGift") != null));
    }
}
