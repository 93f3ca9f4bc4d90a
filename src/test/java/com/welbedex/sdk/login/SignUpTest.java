/*
 * Covers quick sign-up and phone sign-up in the SDK login dialogs, with the login dialog opened in
 * start. quickSignUp taps the button and reads the new account from the backup dialog, whose
 * message must be the four words 账号, account, 密码, password; logOut returns to the login dialog.
 * restart closes the app, finishes pending preference writes and clears the cached preferences, so
 * the next start reads them from their file. The first test makes five quick sign-ups from
 * different dialogs and expects a sixth, after restart, to be refused; the second checks the code
 * button's validation and countdown.
 */
package com.welbedex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.QueuedWork;
import android.widget.Button;

import com.demo.cx.MainActivity;
import com.welbedex.stubs.AppDriver;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 4: quick sign-up with its backup dialog and hourly limit; phone sign-up. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private AppDriver app;

    @Before
    public void start() {
        app = new AppDriver(MainActivity.class);
        app.click("view4name");
    }

    @After
    public void stop() {
        app.close();
    }

    /** Taps speedSignUp in the showing dialog; returns the account the backup dialog shows. */
    private String quickSignUp() {
        int before = app.printed("登陆成功");
        app.click("speedSignUp");
        assertTrue(app.until(() -> app.find("save") != null && app.printed("登陆成功") > before));
        // Splitting on whitespace, e.g. "账号 cx123 密码 p" gives four words with the account at index
        // 1.
        String[] shown = app.text("message").split("\\s+");
        assertEquals("账号", shown[0]);
        assertEquals("密码", shown[2]);
        assertEquals(4, shown.length);
        return shown[1];
    }

    private void logOut() {
        app.click("register_agreement_text");
        assertTrue(app.until(() -> app.find("speedSignUp") != null));
    }

    /** A new process: the preferences are read again from their file. */
    private void restart() throws ReflectiveOperationException {
        app.close();
        // Pending asynchronous preference writes are finished first, otherwise the file could lack
        // the latest sign-up count.
        QueuedWork.waitToFinish();
        Field cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
        cache.setAccessible(true);
        // Clearing ContextImpl's static cache makes the next preferences lookup load from the
        // file.
        cache.set(null, null);
        app = new AppDriver(MainActivity.class);
        app.click("view4name");
    }

    @Test
    public void quickSignUpFromEachDialogAtMostFivePerHour() throws Exception {
        assertTrue(quickSignUp().startsWith("cx"));
        app.click("close");
        assertNull(app.find("save"));

        logOut();
        quickSignUp();
        // After 9 s the backup dialog is still showing, and one more second closes it.
        app.waitMs(9000);
        assertNotNull(app.find("save"));
        app.waitMs(1000);
        assertNull("closes itself after 10 s", app.find("save"));

        logOut();
        quickSignUp();
        app.click("save");
        // save shows a toast and closes the backup dialog.
        assertTrue(ShadowToast.showedToast("保存成功"));
        assertNull(app.find("save"));

        logOut();
        // The fourth and fifth sign-ups start from the phone sign-up and forgot-password dialogs.
        app.click("phoneSignUp");
        quickSignUp();
        app.click("close");

        logOut();
        app.click("findPassword");
        quickSignUp();
        app.click("close");

        logOut();
        restart(); // the five are kept in the preferences' file
        // The sixth sign-up after restart is refused with a toast, with no login and no backup
        // dialog.
        app.click("speedSignUp");
        app.settle();
        assertTrue(ShadowToast.showedToast("\u64cd\u4f5c\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"));
        assertEquals(0, app.printed("登陆成功"));
        assertNull(app.find("save"));
    }

    @Test
    public void phoneSignUpWithCode() {
        String phone = "13811110401";
        app.click("phoneSignUp");
        // the server refuses the code after the dialog has gone back to login (the stand-in answers under its lock)
        app.type("username", "2" + phone.substring(1));
        synchronized (app.server) {
            app.find("sendCode").performClick();
            app.click("back2login");
        }
        // Lets the refusal held back by the lock arrive after the dialog has gone back to login.
        app.settle();
        app.click("phoneSignUp");
        // Dropping the first digit leaves 10 digits, which is refused at once and leaves the
        // button enabled.
        app.type("username", phone.substring(1));
        app.click("sendCode");
        assertTrue(ShadowToast.showedToast("无法识别该手机号码"));
        Button send = (Button) app.find("sendCode");
        assertTrue(send.isEnabled());

        app.type("username", phone);
        app.click("sendCode");
        assertTrue(app.until(() -> app.server.lastCode(phone) != null));
        // A sent code disables the button during the countdown: after 30 s it reads 30s, and after
        // 60 s it reads 重发 and is enabled again.
        assertFalse(send.isEnabled());
        app.waitMs(30000);
        assertEquals("30s", send.getText().toString());
        assertFalse(send.isEnabled());
        app.waitMs(30000);
        assertEquals("重发", send.getText().toString());
        assertTrue(send.isEnabled());

        app.click("register");
        // register without a code is refused with a toast.
        assertTrue(ShadowToast.showedToast("请输入您的验证码"));
        app.type("password", app.server.lastCode(phone));
        app.click("register");
        assertTrue(app.until(() -> app.printed("登陆成功") == 1));
        assertTrue(ShadowToast.showedToast("注册成功"));
        // A successful sign-up closes the register dialog.
        assertNull(app.find("register"));
    }
}
