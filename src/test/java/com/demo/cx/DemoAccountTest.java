/*
 * Robolectric tests that drive the demo MainActivity through AppDriver. Setup wraps the platform's
 * login listener in a recording proxy and then signs up quickly, so each test starts logged in
 * with one recorded login. The tests check the platform uid and token against the stub server's
 * session maps, check logout's effect on those maps and on the local user store, and check account
 * switching.
 */
package com.demo.cx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.sdk.ZsPlatform;
import com.welbedex.sdk.data.User;
import com.welbedex.sdk.data.local.UserEntity;
import com.welbedex.sdk.data.local.UsersLocalDataSource;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.stubs.AppDriver;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 (the platform's uid and token reach the game), 10 (log out) and 11 (change account). */
@RunWith(RobolectricTestRunner.class)
public class DemoAccountTest {

    private final List<Bundle> logins = new ArrayList<>();
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver(MainActivity.class);
        // records the Bundles of the game's LoginCallback, then hands every call on to the game
        Object platform = field(ZSwanCore.class, "platform").get(ZSwanCore.getInstance());
        Field listener = field(ZsPlatform.class, "listener");
        final Object game = listener.get(platform);
        // The proxy must replace the listener before the sign-up clicks, or the setup login would
        // not be recorded. args[1] is taken as the Bundle of LoginCallback.
        listener.set(platform, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TgPlatFormListener.class}, (p, m, args) -> {
                    if (m.getName().equals("LoginCallback")) {
                        logins.add((Bundle) args[1]);
                    }
                    // Forwarding keeps the game's own handling, which the later waits on printed
                    // text depend on. The game's return value is passed back as is.
                    return m.invoke(game, args);
                }));
        // an account made by quick sign-up, which logs in
        app.click("view4name");
        app.click("speedSignUp");
        assertTrue(app.until(() -> app.find("save") != null));
        app.click("close");
        assertTrue(app.until(() -> app.printed("登陆成功") > 0));
    }

    @After
    public void stop() {
        app.close();
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> serverMap(String name) throws Exception {
        // Reads a private map of the stub server by field name; for example, "platformSessions"
        // maps a platform token to a uid.
        return (Map<String, String>) field(app.server.getClass(), name).get(app.server);
    }

    @Test
    public void loginCarriesPlatformUidAndTokenThenLogsOut() throws Exception {
        // One login comes from setup; a second entry would mean the callback fired twice.
        assertEquals(1, logins.size());
        String platformToken = logins.get(0).getString("token");
        assertNotNull(logins.get(0).getString("uid"));
        assertEquals(logins.get(0).getString("uid"), serverMap("platformSessions").get(platformToken));

        // Captured before logout, because the logout is expected to clear this session from the
        // server.
        String sdkToken = ((User) field(SDKInstance.class, "mUser").get(SDKInstance.getInstance())).getToken();
        // In this demo the register_agreement_text control triggers logout, as the wait for the
        // logout text shows.
        app.click("register_agreement_text");
        assertTrue(app.until(() -> app.printed("注销成功") > 0));
        // Both the SDK session and the platform session must be gone from the server. The checked
        // exception is rethrown unchecked because the lambda cannot throw it.
        assertTrue(app.until(() -> {
            try {
                return !serverMap("sessions").containsKey(sdkToken)
                        && !serverMap("platformSessions").containsKey(platformToken);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        final List<UserEntity> stored = new ArrayList<>();
        UsersLocalDataSource.getInstance(app.activity()).getUsers(new UsersLocalDataSource.LoadUsersCallback() {
            @Override
            public void onUsersLoaded(List<UserEntity> users) {
                stored.addAll(users);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        // Relies on getUsers having delivered the users by the time it returns. The single stored
        // account must be marked as logged out.
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).isLogout());
        assertNotNull("login dialog", app.find("login"));
    }

    @Test
    public void changeAccountLogsInAgainThroughTheChannel() {
        app.click("view4pw");
        // A fixed pause lets the switch finish before the printed output is checked, and the
        // failure text must never appear.
        app.waitMs(3000);
        assertTrue(app.until(() -> app.printed("切换账号成功") > 0));
        assertEquals(0, app.printed("切换账号失败"));
    }
}
