/*
 * Checks two SDK behaviours. The float centre's gift button claims a code, shows it in a dialog
 * and copies it to the clipboard, and a second claim is refused. ZsConfig reports failure to its
 * listener when its assets come from a context that lacks its config file. The first test runs the
 * whole app through AppDriver after a quick sign-up. The second builds ZsConfig directly and idles
 * the main looper so the callback can run.
 */
package com.lanvadex.msdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;

import com.demo.cx.MainActivity;
import com.lanvadex.msdk.api.listener.ZSResultListener;
import com.welbedex.stubs.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 15: the float centre's gift codes; and ZsConfig's failure path. */
@RunWith(RobolectricTestRunner.class)
public class FloatCentreTest {

    @Test
    public void claimsGiftCodeOnceAndCopiesIt() {
        try (AppDriver app = new AppDriver(MainActivity.class)) {
            app.click("view4name");
            app.click("speedSignUp");
            assertTrue(app.until(() -> app.find("save") != null));
            app.click("close");
            assertTrue(app.until(() -> app.find("btn_getGift") != null));

            app.click("btn_getGift");
            assertTrue(app.until(() -> app.find("tg_giftcode_message") != null));
            assertEquals("领取成功", app.text("tg_giftcode_title"));
            String shown = app.text("tg_giftcode_message");
            // The message is the prefix 礼品码: followed by the code, so cutting the prefix off gives
            // the code, which must also appear in the printed line "code <code> for".
            assertTrue(app.printed("code " + shown.substring("礼品码:".length()) + " for") > 0);
            app.click("tg_giftcode_copy");
            ClipboardManager clipboard = (ClipboardManager) app.activity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The copy button puts the whole shown message, prefix included, on the clipboard.
            assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // The same account claims again and must get the failure title and the already-claimed
            // message.
            app.click("btn_getGift");
            assertTrue(app.until(() -> app.find("tg_giftcode_message") != null));
            assertEquals("领取失败", app.text("tg_giftcode_title"));
            assertEquals("您已领取过新手礼包，不能重复领取", app.text("tg_giftcode_message"));
        }
    }

    @Test
    public void zsConfigFailsWithoutItsFile() {
        Context noConfig = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                // Serving the system resources' assets means the app's own asset files cannot be
                // found through this context.
                return Resources.getSystem().getAssets();
            }
        };
        // A one-element array lets the anonymous listener record which callback ran.
        final String[] answer = new String[1];
        new ZsConfig(noConfig, new ZSResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                answer[0] = "success";
            }

            @Override
            public void onFailture(String msg) {
                answer[0] = "failure";
            }
        });
        // Runs the tasks queued on the main looper, so a callback posted there has run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failure", answer[0]);
    }
}
