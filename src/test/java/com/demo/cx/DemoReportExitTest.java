/*
 * Drives MainActivity through an AppDriver to check that the back key opens an exit dialog whose
 * cancel paths keep the activity alive, and that five buttons each send their reports. A fresh
 * driver is made in start and closed in stop for each test. The report test reads the server's
 * private events list by reflection. Under a lock on the server object, it joins the lines logged
 * after a recorded size into one newline-terminated string, rewriting platform events to their
 * bare name so they can be matched with contains.
 */
package com.demo.cx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welbedex.stubs.AppDriver;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 12 (exit dialog, cancel path; its confirm calls System.exit) and 13 (role reports). */
@RunWith(RobolectricTestRunner.class)
public class DemoReportExitTest {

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
    public void backKeyShowsExitDialogAndCancelKeepsTheGame() {
        app.back();
        assertNotNull(app.find("positive"));
        // recreated by the system, the dialog has lost its flow and closes
        app.recreate();
        assertNull(app.find("positive"));
        // A new back press after the recreation opens a fresh dialog, so cancel has one to close.
        app.back();
        app.click("cancel");
        assertNull(app.find("positive"));
        // the back key on the dialog cancels it too
        app.back();
        assertNotNull(app.find("positive"));
        app.back();
        assertNull(app.find("positive"));
        // Neither the cancel button nor the back key may finish the activity.
        assertFalse(app.activity().isFinishing());
    }

    @Test
    public void roleReportsReachTheServerAndThePlatform() {
        app.click("view4name");
        app.click("speedSignUp");
        assertTrue(app.until(() -> app.find("save") != null));
        app.click("close");
        // Quick sign-up, then closing the backup dialog, must end in the login-success message
        // before any report button is tapped.
        assertTrue(app.until(() -> app.printed("登陆成功") > 0));

        // Each row holds the button id, the expected platform event name and the expected role
        // report type; null in the third column means that button must cause no role report at
        // all.
        String[][] reports = {{"changeAccountBtn", "loginServer", "selectServer"},
                {"payBtn", "createRoleInfo", "createRole"}, {"logoutaccount", "postRoleLevel", "levelUp"},
                {"loginserver", "enterGameView", "enterGame"}, {"logoutBtn", "loginServerBefore", null}};
        for (String[] r : reports) {
            // Records the event count before the tap so only lines caused by this tap are
            // searched; e.g. with 7 events already logged, newEvents(7) starts at the eighth.
            int before = events().size();
            app.click(r[0]);
            // The trailing newline and space stop a name from matching a longer one it prefixes,
            // e.g. loginServer would otherwise match the line for loginServerBefore.
            assertTrue(r[1], app.until(() -> newEvents(before).contains("platform event " + r[1] + "\n")
                    && (r[2] == null || newEvents(before).contains("role-change-event-report: " + r[2] + " "))));
            if (r[2] == null) {
                // Waits for pending work before checking that no report came, so an absent report
                // cannot just be a late one.
                app.settle();
                assertFalse(newEvents(before).contains("role-change-event-report"));
            }
        }
    }

    /** The stand-in's events after the first {@code from}, a line each; a platform event as "platform event <event>". */
    private String newEvents(int from) {
        List<String> all = events();
        // The sublist is joined while holding the server's lock, so lines added by code holding
        // that lock cannot change the list during the join.
        synchronized (app.server) {
            String lines = String.join("\n", all.subList(from, all.size())) + "\n";
            // Rewrites each line of the form "platform event: ... event=NAME ..." to "platform
            // event NAME"; the greedy .* takes the last event= on a line, and . never crosses a
            // newline, so each line is rewritten on its own.
            return lines.replaceAll("platform event: .*event=(\\w+).*", "platform event $1");
        }
    }

    @SuppressWarnings("unchecked")
    private List<String> events() {
        try {
            // events is private to the server class, so it is read reflectively; the list returned
            // is the server's own object, so it keeps growing after this call.
            Field f = app.server.getClass().getDeclaredField("events");
            f.setAccessible(true);
            return (List<String>) f.get(app.server);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test with an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
