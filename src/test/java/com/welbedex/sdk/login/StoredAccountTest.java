/*
 * Drives the demo MainActivity through AppDriver to test auto-login with a stored account and the
 * login dialog's account dropdown. start() opens the login dialog by clicking view4name.
 * quickSignUp makes a new account and reads its credentials off the backup dialog. relaunch builds
 * a new driver, whose constructor calls resetSingletons, so each later launch depends on the
 * accounts the app stored surviving within the test.
 */
package com.welbedex.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.cx.MainActivity;
import com.welbedex.stubs.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 5: login with a stored account (banner, switch account) and the login dialog's account list. */
@RunWith(RobolectricTestRunner.class)
public class StoredAccountTest {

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

    /** A quick sign-up from the showing dialog, its backup dialog closed; returns account and password. */
    private String[] quickSignUp() {
        app.click("speedSignUp");
        // The save button marks the backup dialog that follows sign-up; until idles for up to 10 s
        // waiting for it.
        assertTrue(app.until(() -> app.find("save") != null));
        // The message is read as whitespace-separated words, with the account as the second word
        // and the password as the fourth.
        String[] shown = app.text("message").split("\\s+");
        app.click("close");
        return new String[]{shown[1], shown[3]};
    }

    /** The game launched again: app singletons are new, the stored accounts stay. */
    private void relaunch() {
        app.close();
        app = new AppDriver(MainActivity.class);
        app.click("view4name");
    }

    @Test
    public void storedAccountLogsInAfterBannerOrSwitches() {
        String account = quickSignUp()[0];
        relaunch();
        assertNotNull("banner", app.find("switchAccount"));
        assertNull(app.find("login"));
        // Looper time moves 2900 ms and nothing is printed yet; 100 ms more reaches the 3000 ms
        // mark, after which until waits for the login answer.
        app.waitMs(2900);
        assertEquals(0, app.printed("登陆成功"));
        app.waitMs(100);
        assertTrue(app.until(() -> app.printed("登陆成功") == 1));
        assertTrue(ShadowToast.showedToast("欢迎登录，" + account));
        assertNull(app.find("switchAccount"));

        relaunch();
        // Tapping switchAccount on the banner stops the auto-login and shows the login dialog
        // filled with the stored account.
        app.click("switchAccount");
        assertNull(app.find("switchAccount"));
        assertEquals(account, app.text("username"));
        // The same 3000 ms pass, plus about 2 s of settling, and still nothing is printed, so the
        // cancelled auto-login never fires.
        app.waitMs(3000);
        app.settle();
        assertEquals(0, app.printed("登陆成功"));
        assertNotNull(app.find("login"));
    }

    @Test
    public void dropdownListsPicksAndDeletesStoredAccounts() {
        String[] a = quickSignUp();
        app.click("register_agreement_text");
        assertTrue(app.until(() -> app.find("speedSignUp") != null));
        String[] b = quickSignUp();
        app.click("register_agreement_text");
        assertTrue(app.until(() -> app.find("speedSignUp") != null));
        assertEquals(b[0], app.text("username"));

        app.click("arrow");
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        ListView list = popup.getListView();
        // Rows come newest first: b, then a.
        assertEquals(2, list.getChildCount());
        assertEquals(b[0], name(list.getChildAt(0)));
        assertEquals(a[0], name(list.getChildAt(1)));
        // Picking a row closes the popup and fills both username and password.
        list.getChildAt(1).performClick();
        app.idle();
        assertFalse(popup.isShowing());
        assertEquals(a[0], app.text("username"));
        assertEquals(a[1], app.text("password"));

        app.click("arrow");
        list = popup.getListView();
        // Deleting b's row leaves only a; deleting that one too empties the list, closes the popup
        // and hides the arrow.
        list.getChildAt(0).findViewById(id("delete")).performClick();
        app.idle();
        assertEquals(1, list.getChildCount());
        assertEquals(a[0], name(list.getChildAt(0)));
        list.getChildAt(0).findViewById(id("delete")).performClick();
        app.idle();
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, app.find("arrow").getVisibility());

        // After a relaunch the arrow stays hidden and username is empty, so the deletions were
        // stored.
        relaunch();
        assertEquals(View.GONE, app.find("arrow").getVisibility());
        assertEquals("", app.text("username"));
    }

    /**
     * Resolves an id name in the top activity's package; getIdentifier gives 0 for an unknown
     * name.
     */
    private int id(String name) {
        return app.activity().getResources().getIdentifier(name, "id", app.activity().getPackageName());
    }

    private String name(View row) {
        return ((TextView) row.findViewById(id("username"))).getText().toString();
    }
}
