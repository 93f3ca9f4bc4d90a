/*
 * Drives the SDK's forgot-password flow from the login dialog opened in start. Step one takes a
 * phone and an SMS code from the server, step two takes a new password typed twice, and a finished
 * reset logs in. sendCode records the phone's last code before tapping and waits for a different
 * one, so each call yields a newly sent code even when the phone already has one. The second test
 * walks the links between login, phone sign-up and both reset steps, including back from step two.
 */
package com.welbedex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.demo.cx.MainActivity;
import com.welbedex.stubs.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: forgot password, step 1 phone and code, step 2 the new password twice; the links between the dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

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

    /** Taps sendCode in the showing dialog and returns the new code the phone receives. */
    private String sendCode(String phone) {
        String old = app.server.lastCode(phone);
        app.click("sendCode");
        // Comparing with the old code keeps a code from an earlier send from ending the wait; a
        // null old code is fine because equals is called on the new one.
        assertTrue(app.until(() -> app.server.lastCode(phone) != null && !app.server.lastCode(phone).equals(old)));
        return app.server.lastCode(phone);
    }

    @Test
    public void resetsPasswordAndLogsIn() {
        String phone = "13811110601";
        app.click("phoneSignUp");
        app.type("username", phone);
        // Phone sign-up takes the SMS code in the field with id password.
        app.type("password", sendCode(phone));
        app.click("register");
        // printed counts the login-success message, so == 1, == 2 and == 3 below mark the first,
        // second and third logins of this test.
        assertTrue(app.until(() -> app.printed("登陆成功") == 1));
        // On the logged-in screen this link leads back to the login dialog, whose findPassword
        // link is needed next.
        app.click("register_agreement_text");
        assertTrue(app.until(() -> app.find("findPassword") != null));

        app.click("findPassword");
        app.type("phone", phone);
        String code = sendCode(phone);
        // A wrong code is tried first, and the real one is kept for the retry.
        app.type("code", "000000");
        app.click("next");
        assertTrue(app.until(() -> ShadowToast.showedToast("验证码错误")));
        app.type("code", code);
        app.click("next");
        assertTrue(app.until(() -> app.find("password1") != null));

        // An empty new password is refused with a toast, checked at once without waiting.
        app.click("login");
        assertTrue(ShadowToast.showedToast("请输入新密码"));
        app.type("password1", "newpass1");
        app.type("password2", "newpass2");
        app.click("login");
        // Mismatched entries are also refused at once, before the matching retry.
        assertTrue(ShadowToast.showedToast("两次输入的密码不一致"));
        app.type("password2", "newpass1");
        app.click("login");
        assertTrue(app.until(() -> app.printed("登陆成功") == 2));
        assertTrue(ShadowToast.showedToast("密码重置成功"));

        // the stored account now holds the new password, and the server takes it
        app.click("register_agreement_text");
        assertTrue(app.until(() -> app.find("findPassword") != null));
        // The login dialog comes back with both fields filled from the stored account.
        assertEquals(phone, app.text("username"));
        assertEquals("newpass1", app.text("password"));
        app.click("login");
        assertTrue(app.until(() -> app.printed("登陆成功") == 3));
    }

    @Test
    public void linksBetweenLoginSignUpAndBothSteps() {
        String phone = "13811110602";
        app.click("findPassword");
        // back2login from step one returns to the login dialog.
        app.click("back2login");
        assertNotNull(app.find("findPassword"));
        app.click("findPassword");
        app.click("phoneSignUp");
        assertNotNull(app.find("register"));
        app.click("back2login");
        app.click("findPassword");

        app.type("phone", phone);
        String code = sendCode(phone);
        app.type("code", code);
        app.click("next");
        assertTrue(app.until(() -> app.find("password1") != null));
        app.back();
        assertEquals("back goes to step 1, filled", phone, app.text("phone"));
        assertEquals(code, app.text("code"));
        app.click("next");
        assertTrue(app.until(() -> app.find("password1") != null));
        app.click("back2login");
        assertNotNull(app.find("findPassword"));

        app.click("findPassword");
        app.type("phone", phone);
        // The code already used once is accepted again for step one.
        app.type("code", code);
        app.click("next");
        assertTrue(app.until(() -> app.find("password1") != null));
        // Step two also links to phone sign-up.
        app.click("phoneSignUp");
        assertNotNull(app.find("register"));
    }
}
