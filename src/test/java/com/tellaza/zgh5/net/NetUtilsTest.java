/*
 * Exercises the blocking NetUtils GET and POST helpers and the callback-based AsynNetUtils against
 * a StandInServer started on a free port before each test. A second URL names a port that was
 * bound and released at once, so requests to it cannot connect. The synchronous test checks that a
 * 200 answer returns the body, while an unknown path or a refused connection returns null. The
 * async test checks that callbacks run only once the main looper is idled, and on the test thread.
 */
package com.tellaza.zgh5.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welbedex.stubs.StandInServer;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 20: NetUtils and AsynNetUtils GET and POST against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    private StandInServer server;
    private String closedUrl;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
        try (ServerSocket s = new ServerSocket(0)) {
            // The socket closes at the end of the try block, so the URL names a port with no
            // listener.
            closedUrl = "http://127.0.0.1:" + s.getLocalPort() + "/msdk/gift/list";
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void answersTheBodyOn200AndNullOtherwise() throws Exception {
        // without a platform login the server still answers 200 with its JSON refusal
        String body = NetUtils.post(server.msdkUrl() + "gift/list", "appid=1&uid=&token=");
        assertTrue(body, body.startsWith("{") && !new JSONObject(body).getBoolean("status"));
        assertTrue(NetUtils.get(server.msdkUrl() + "gift/list").startsWith("{\"status\":false"));
        // An unknown path is not answered with 200, which both helpers turn into null.
        assertNull(NetUtils.get(server.msdkUrl() + "nothing"));
        assertNull(NetUtils.post(server.msdkUrl() + "nothing", "a=1"));
        assertNull(NetUtils.get(closedUrl));
        assertNull(NetUtils.post(closedUrl, "a=1"));
    }

    @Test
    public void asyncAnswersOnTheCallingLooperThread() throws Exception {
        // Arrays let the anonymous callbacks record their result and thread; index 0 is the GET,
        // index 1 the POST.
        final String[] answers = new String[2];
        final Thread[] threads = new Thread[2];
        AsynNetUtils.get(server.msdkUrl() + "gift/list", new AsynNetUtils.Callback() {
            @Override
            public void onResponse(String response) {
                answers[0] = response;
                threads[0] = Thread.currentThread();
            }
        });
        AsynNetUtils.post(closedUrl, "a=1", new AsynNetUtils.Callback() {
            @Override
            public void onResponse(String response) {
                // The prefix tells a delivered null apart from a callback that never ran.
                answers[1] = "answered " + response;
                threads[1] = Thread.currentThread();
            }
        });
        // Half a second lets the requests finish in the background, so a missing answer afterwards
        // shows delivery waits for the looper.
        Thread.sleep(500);
        assertNull("answers only when the main looper runs", threads[0]);
        // Idles the main looper every 10 ms until both callbacks have run or 10 s have passed.
        long end = System.currentTimeMillis() + 10000;
        while ((threads[0] == null || threads[1] == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(answers[0], answers[0].startsWith("{\"status\":false"));
        assertEquals("answered null", answers[1]);
        // Robolectric's main looper runs on the test thread, so both callbacks must report that
        // thread.
        assertEquals(Thread.currentThread(), threads[0]);
        assertEquals(Thread.currentThread(), threads[1]);
    }
}
