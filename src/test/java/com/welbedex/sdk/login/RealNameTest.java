/*
 * Checks the real-name verification dialogs shown on entering the game and after an hour of play.
 * enterGame sets three stub.* system properties before starting the app, quick-signs up, closes
 * the backup dialog and expects the first real-name tip; stop clears those properties. id builds
 * well-formed 18-character ID numbers, and submit fills and sends the dialog. The tests cover
 * format errors, a refused check, the attempt limit kept in stored timestamps, the encoded storage
 * of an accepted adult's data, the minor's phone path, and the play-time counter that reopens a
 * dialog without a close button past one hour.
 */
package com.welbedex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.demo.cx.MainActivity;
import com.lanvadex.msdk.ZSwanCore;
import com.welbedex.sdk.R;
import com.welbedex.sdk.internal.RecordSP;
import com.welbedex.sdk.utils.NetData;
import com.welbedex.stubs.AppDriver;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 and 14: the real-name dialogs on entering the game and after 1 h of play. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    private static final String NAME = "张三";
    private AppDriver app;

    @After
    public void stop() {
        app.close();
        // System properties outlive the test, and @After runs even when the test fails, so no
        // later test inherits them.
        for (String k : new String[]{"popup", "popup_time", "show_bind_phone"}) {
            System.clearProperty("stub." + k);
        }
    }

    /** An 18-character ID number with its ISO 7064 MOD 11-2 check digit. */
    private static String id(String first17) {
        // One weight for each of the first 17 digits in the check-digit sum.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (first17.charAt(i) - '0') * w[i];
        // The remainder of the weighted sum by 11 indexes the string 10X98765432; e.g. a remainder
        // of 2 gives X.
        return first17 + "10X98765432".charAt(sum % 11);
    }

    /** Starts with real-name on entering the game, signs up quickly and closes the backup dialog. */
    private Context enterGame(String showBindPhone) {
        System.setProperty("stub.popup", "1");
        System.setProperty("stub.popup_time", "1");
        // showBindPhone is 1 in the minor test, which goes on to phone entry, and 0 in the others.
        System.setProperty("stub.show_bind_phone", showBindPhone);
        app = new AppDriver(MainActivity.class);
        app.click("view4name");
        app.click("speedSignUp");
        assertTrue(app.until(() -> app.find("save") != null));
        app.click("close");
        assertEquals(app.activity().getString(R.string.cx_real_name_verify_tip_1), app.text("top_tip"));
        // Returns the application context, which the tests pass to RecordSP.
        return RuntimeEnvironment.getApplication();
    }

    private void submit(String name, String idNumber) {
        app.type("user_real_name", name);
        app.type("id_card_number", idNumber);
        app.click("next_step");
    }

    @Test
    public void adultIsCheckedLimitedAndStoredEncrypted() throws Exception {
        Context context = enterGame("0");
        String adult = id("11010519900307123");
        // Name A and then a 13-digit number are each refused with a format toast, checked with no
        // wait.
        submit("A", adult);
        assertEquals("名字格式错误", ShadowToast.getTextOfLatestToast());
        submit(NAME, "1101051990030");
        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());

        // Replaces only the last character with one that differs from the computed check digit: 1
        // becomes 2, anything else becomes 1.
        String wrong = adult.substring(0, 17) + (adult.charAt(17) == '1' ? '2' : '1');
        submit(NAME, wrong);
        assertTrue(app.until(() -> ShadowToast.showedToast("身份证号码或姓名有误")));
        submit(NAME, wrong);
        // The second identical submission gets a different toast at once, without waiting for the
        // server.
        assertEquals("remembered locally", "名字或身份证号错误", ShadowToast.getTextOfLatestToast());

        long now = System.currentTimeMillis();
        String[] recent = new String[5];
        // Five timestamps from about a second ago, 1 ms apart so the set keeps all five, use up
        // the attempts.
        for (int i = 0; i < 5; i++) recent[i] = String.valueOf(now - 1000 - i);
        RecordSP.putStringSet(context, RecordSP.KEY_VERIFY_REAL_NAME_TIMES, new HashSet<>(Arrays.asList(recent)));
        submit(NAME, adult);
        assertEquals("您今天实名认证次数已达到上限，请24小时后再尝试", ShadowToast.getTextOfLatestToast());

        // Moving the same five back 25 h puts them outside the 24 h window, so the next submission
        // goes through.
        for (int i = 0; i < 5; i++) recent[i] = String.valueOf(now - 25 * 3600 * 1000L - i);
        RecordSP.putStringSet(context, RecordSP.KEY_VERIFY_REAL_NAME_TIMES, new HashSet<>(Arrays.asList(recent)));
        submit(NAME, adult);
        assertTrue(app.until(() -> ShadowToast.showedToast("实名认证成功")));
        assertNull(app.find("next_step"));
        String stored = RecordSP.getString(context, RecordSP.KEY_REAL_NAME);
        // The stored name is not plain text, and NetData.parse turns it back into the original;
        // the ID number is stored the same way.
        assertNotEquals(NAME, stored);
        assertEquals(NAME, NetData.parse(stored));
        assertEquals(adult, NetData.parse(RecordSP.getString(context, RecordSP.KEY_ID_CARD_NUMBER)));
    }

    @Test
    public void minorBindsPhoneThenSeesNotice() {
        enterGame("1");
        submit(NAME, id("11010520150101123"));
        // A birth date in 2015 makes this a minor's ID, which leads to the phone verification
        // dialog.
        assertTrue("dialog 2", app.until(() -> app.find("verify") != null));
        String phone = "13822220011";
        app.type("phone", phone);
        app.click("send_code");
        assertTrue(app.until(() -> app.server.lastCode(phone) != null));
        app.type("code", app.server.lastCode(phone));
        app.click("verify");
        assertTrue("dialog 3", app.until(() -> app.find("back2game") != null));
        assertNull(app.find("verify"));
        app.click("back2game");
        assertNull(app.find("back2game"));
    }

    @Test
    public void playTimeOverAnHourAsksAgain() {
        Context context = enterGame("0");
        // a refused check that answers after the dialog is closed (the stand-in answers under its lock)
        String wrong = id("11010519900307123");
        app.type("user_real_name", NAME);
        app.type("id_card_number", wrong.substring(0, 17) + (wrong.charAt(17) == '1' ? '2' : '1'));
        synchronized (app.server) {
            app.find("next_step").performClick();
            app.click("close");
        }
        // Lets the refusal that was held back arrive when no dialog is left to show it.
        app.settle();
        assertNull(app.find("next_step"));
        app.waitMs(10000);
        // Ten seconds of waiting add exactly 10000 ms to the stored play time.
        assertEquals(10000, RecordSP.getLong(context, RecordSP.KEY_PLAY_TIME));
        assertNull("under 1 h", app.find("next_step"));
        // a second game activity starts before this one stops: the time still runs
        ZSwanCore.getInstance().onStart();
        ZSwanCore.getInstance().onStop();
        app.waitMs(10000);
        // 20000 shows the extra onStart and onStop pair did not pause the count.
        assertEquals(20000, RecordSP.getLong(context, RecordSP.KEY_PLAY_TIME));

        // 3595000 ms is 5 s short of an hour, so the next 10 s cross it: 3595000 + 10000 =
        // 3605000.
        RecordSP.putLong(context, RecordSP.KEY_PLAY_TIME, 3595000);
        app.waitMs(10000);
        assertEquals(3605000, RecordSP.getLong(context, RecordSP.KEY_PLAY_TIME));
        assertEquals(app.activity().getString(R.string.cx_real_name_verify_tip_2), app.text("top_tip"));
        // Past the hour the dialog hides its close button, so it cannot be dismissed.
        assertEquals("not cancelable", View.GONE, app.find("close").getVisibility());
    }
}
