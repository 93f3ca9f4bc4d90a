/*
 * Tests that the demo's configured params make CXUUser and CXUPay hold the CXUser and CXPay
 * plugins. It also tests that, with empty USDKParams and a fresh init, both fall back to default
 * plugins whose login and pay each show a toast.
 */
package com.welbedex.usdk;

import static org.junit.Assert.assertTrue;

import com.demo.cx.MainActivity;
import com.welbedex.stubs.AppDriver;
import com.welbedex.usdk.data.local.USDKParams;
import com.welbedex.usdk.impl.CXPay;
import com.welbedex.usdk.impl.CXUser;
import com.welbedex.usdk.plugin.CXUPay;
import com.welbedex.usdk.plugin.CXUUser;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 16: the configured user and pay plugins, and the SimpleDefault ones when none is configured. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    /**
     * Reads a private field declared on the owner's own class; getDeclaredField does not look in
     * superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void usesConfiguredPluginsElseSimpleDefaults() throws Exception {
        // Try-with-resources closes the driver even when an assert fails, which puts System.out
        // back.
        try (AppDriver app = new AppDriver(MainActivity.class)) {
            assertTrue(field(CXUUser.getInstance(), "userPlugin") instanceof CXUser);
            assertTrue(field(CXUPay.getInstance(), "payPlugin") instanceof CXPay);
            // logged in through the configured plugins, so the platform makes orders
            app.click("view4name");
            app.click("speedSignUp");
            assertTrue(app.until(() -> app.find("save") != null));
            app.click("close");
            assertTrue(app.until(() -> app.find("btn_getGift") != null));
            app.back();

            // Replacing sdkParams with empty params and running init again makes both singletons
            // choose their plugins anew.
            Field params = WelbeDexUSDK.class.getDeclaredField("sdkParams");
            params.setAccessible(true);
            params.set(WelbeDexUSDK.getInstance(), new USDKParams());
            CXUUser.getInstance().init(app.activity());
            CXUPay.getInstance().init(app.activity());
            app.click("view4name");
            assertTrue(ShadowToast.showedToast("调用[登录]接口成功，这个默认的实现，还需要经过打包工具来打出最终的渠道包"));
            // register_agreement_checkbox starts the demo's purchase, which is now handled by the
            // default pay plugin.
            app.click("register_agreement_checkbox");
            assertTrue(app.until(() -> ShadowToast.showedToast(
                    "调用[支付接口]接口成功，PayParams中的参数，除了extension，其他的请都赋值，最后还需要经过打包工具来打出最终的渠道包")));
        }
    }
}
