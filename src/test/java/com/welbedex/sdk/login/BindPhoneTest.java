package com.welbedex.sdk.login;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.demo.cx.MainActivity;
import com.welbedex.stubs.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 7: bind phone after a stored-account login whose reply says show_bind. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    private static final String TAKEN = "13822220001";
    private static final String FREE = "13822220002";

    private AppDriver app;

    @After
    public void stop() {
        app.close();
    }

    private void sendCode(String button, String phone) {
        String before = app.server.lastCode(phone);
        app.type("phone", phone);
        app.click(button);
        assertTrue(app.until(() -> {
            String code = app.server.lastCode(phone);
            return code != null && !code.equals(before);
        }));
        app.type("code", app.server.lastCode(phone));
    }

    /** Restarts: the stored account logs in after the banner's 3 s, the server says show_bind; on to phone entry. */
    private void phoneEntry() {
        app.close();
        app = new AppDriver(MainActivity.class);
        app.click("view4name");
        app.waitMs(3000);
        assertTrue(app.until(() -> app.find("positive") != null));
        app.click("positive");
    }

    @Test
    public void promptsAfterStoredLoginAndRebindsWhenPhoneIsTaken() {
        app = new AppDriver(MainActivity.class);
        // another account owns TAKEN (phone sign-up), then a quick sign-up account without phone
        app.click("view4name");
        app.click("phoneSignUp");
        app.type("username", TAKEN);
        app.click("sendCode");
        assertTrue(app.until(() -> app.server.lastCode(TAKEN) != null));
        app.type("password", app.server.lastCode(TAKEN));
        app.click("register");
        assertTrue(app.until(() -> ShadowToast.showedToast("注册成功")));
        app.click("register_agreement_text");
        assertTrue(app.until(() -> app.find("speedSignUp") != null));
        app.click("speedSignUp");
        assertTrue(app.until(() -> app.find("save") != null));
        app.click("close");
        assertNull("no prompt after a quick sign-up", app.find("positive"));

        phoneEntry();
        // recreated by the system, the dialog has lost its flow and closes
        app.recreate();
        assertNull(app.find("bindPhone"));

        // the server refuses the code after the dialog is closed (the stand-in answers under its lock)
        phoneEntry();
        app.type("phone", "2" + TAKEN.substring(1));
        synchronized (app.server) {
            app.find("sendCode").performClick();
            app.click("close");
        }
        app.settle();
        assertNull(app.find("bindPhone"));

        phoneEntry();
        sendCode("sendCode", TAKEN);
        app.click("bindPhone");
        assertTrue("failed prompt 3_3", app.until(() -> app.find("cancel") != null));
        assertNull(app.find("bindPhone"));

        app.click("positive");
        sendCode("sendCode", FREE);
        app.click("bindPhone");
        assertTrue(app.until(() -> ShadowToast.showedToast("绑定成功")));
        assertNull(app.find("bindPhone"));
    }
}
