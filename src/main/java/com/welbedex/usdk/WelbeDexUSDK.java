/*
 * Lazily created singleton that links the game to the plugins. init reads the plugin class names
 * from the application meta-data into sdkParams and then builds the user and pay plugins, which
 * ask getPluginName for those names. So init must run before getPluginName, and setUSDKListener
 * before any result is forwarded. Lifecycle methods forward to the registered
 * ActivityCallbackAdapter when one is set, and result methods forward to the game's listener.
 */
package com.welbedex.usdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.welbedex.usdk.common.Constants;
import com.welbedex.usdk.data.local.AuthResult;
import com.welbedex.usdk.data.local.PayResult;
import com.welbedex.usdk.data.local.USDKParams;
import com.welbedex.usdk.plugin.CXUPay;
import com.welbedex.usdk.plugin.CXUUser;

/**
 * Entry of the plugin layer. init reads the USDK config from the application meta-data and creates the
 * plugins; activity events go to the registered ActivityCallbackAdapter and results to the game's listener.
 */
public class WelbeDexUSDK {

    private static final String USER_PLUGIN = "com.welbedex.usdk.USER_PLUGIN";
    private static final String PAY_PLUGIN = "com.welbedex.usdk.PAY_PLUGIN";
    /**
     * init copies only these meta-data keys and ignores every other manifest entry.
     */
    private static final String[] CONFIG_KEYS = {USER_PLUGIN, PAY_PLUGIN};

    /**
     * Created on the first getInstance call and held in a static field from then on.
     */
    private static WelbeDexUSDK instance;

    /**
     * Null until init runs. init replaces it on every call, so a second init drops earlier values.
     */
    private USDKParams sdkParams;
    private ICXGameUSDKListener listener;
    /**
     * Optional: every lifecycle method checks it for null and does nothing when it is unset.
     */
    private ActivityCallbackAdapter activityCallback;

    public static WelbeDexUSDK getInstance() {
        if (instance == null) {
            instance = new WelbeDexUSDK();
        }
        return instance;
    }

    private WelbeDexUSDK() {

    }

    public void setUSDKListener(ICXGameUSDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void init(Activity context) {
        // A fresh params object is made before reading, so keys missing from the manifest stay
        // unset rather than keeping values from an earlier init.
        sdkParams = new USDKParams();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            for (String key : CONFIG_KEYS) {
                // A null metaData means the manifest has no meta-data at all, and every key is
                // then skipped.
                if (metaData != null && metaData.containsKey(key)) {
                    // getString yields null for a value that aapt stored as a number, unlike
                    // PackageUtil.getMetaDataString. A plugin class name therefore has to be a
                    // string value.
                    sdkParams.put(key, metaData.getString(key));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is only logged. init goes on to create the plugins with no
            // configured names.
            e.printStackTrace();
        }
        // Must follow the meta-data loop, because each plugin's init calls getPluginName, which
        // reads sdkParams.
        CXUUser.getInstance().init(context);
        CXUPay.getInstance().init(context);
    }

    /**
     * The class name of the configured plugin of the given type, or null when none is configured.
     */
    public String getPluginName(int type) {
        // Example: PLUGIN_TYPE_PAY returns the value stored under the PAY_PLUGIN key, and any
        // other type returns null. This requires init to have run, since sdkParams is created
        // there.
        switch (type) {
            case Constants.PLUGIN_TYPE_USER:
                return sdkParams.getString(USER_PLUGIN);
            case Constants.PLUGIN_TYPE_PAY:
                return sdkParams.getString(PAY_PLUGIN);
            default:
                return null;
        }
    }

    /**
     * Called from the host Activity's matching callback. The same null check guards every
     * forwarding method below.
     */
    public void onCreate(Activity context) {
        if (activityCallback != null) {
            activityCallback.onCreate(context);
        }
    }

    public void onStart(Activity context) {
        if (activityCallback != null) {
            activityCallback.onStart(context);
        }
    }

    public void onResume(Activity context) {
        if (activityCallback != null) {
            activityCallback.onResume(context);
        }
    }

    public void onPause(Activity context) {
        if (activityCallback != null) {
            activityCallback.onPause(context);
        }
    }

    public void onStop(Activity context) {
        if (activityCallback != null) {
            activityCallback.onStop(context);
        }
    }

    public void onDestroy(Activity context) {
        if (activityCallback != null) {
            activityCallback.onDestroy(context);
        }
    }

    public void onRestart(Activity context) {
        if (activityCallback != null) {
            activityCallback.onRestart(context);
        }
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(context, requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Activity context, Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(context, newConfig);
        }
    }

    public void onNewIntent(Activity context, Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(context, intent);
        }
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
    }

    public void onWindowFocusChanged(Activity context, boolean hasFocus) {
        if (activityCallback != null) {
            activityCallback.onWindowFocusChanged(context, hasFocus);
        }
    }

    public void onResult(int code, String msg) {
        // Has no null check, so listener must already have been set through setUSDKListener. The
        // same holds for every result method below.
        listener.onResult(code, msg);
    }

    public void onInitResult(String initResult) {
        listener.onInitResult(initResult);
    }

    public void onLoginResult(String msg) {
        listener.onLoginResult(msg);
    }

    public void onAuthResult(AuthResult result) {
        listener.onAuthResult(result);
    }

    public void onPayResult(PayResult payResult) {
        listener.onPayResult(payResult);
    }

    public void onLogout() {
        listener.onLogout();
    }
}
