package com.welbedex.usdk.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.welbedex.usdk.WelbeDexUSDK;
import com.welbedex.usdk.common.Constants;
import com.welbedex.usdk.data.local.UserExtraData;
import com.welbedex.usdk.impl.SimpleDefaultUser;

/**
 * Holds the user plugin named in the USDK config and passes the game's account calls to it.
 */
public class CXUUser {

    private static CXUUser instance;

    private IUser userPlugin;

    public static CXUUser getInstance() {
        if (instance == null) {
            instance = new CXUUser();
        }
        return instance;
    }

    private CXUUser() {

    }

    /**
     * Creates the configured plugin through its (Activity) constructor; SimpleDefaultUser when none is
     * configured or it cannot be made.
     */
    public void init(Activity context) {
        IUser plugin = null;
        String name = WelbeDexUSDK.getInstance().getPluginName(Constants.PLUGIN_TYPE_USER);
        if (!TextUtils.isEmpty(name)) {
            try {
                plugin = (IUser) Class.forName(name).getConstructor(Activity.class).newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        userPlugin = plugin != null ? plugin : new SimpleDefaultUser();
    }

    public boolean isSupport(String method) {
        return userPlugin.isSupportMethod(method);
    }

    public void login(Activity context) {
        userPlugin.login(context);
    }

    public void logout(Activity context) {
        userPlugin.logout(context);
    }

    public void exit(Activity context) {
        userPlugin.exit(context);
    }

    public void submitExtraData(Activity context, UserExtraData extraData) {
        userPlugin.submitExtraData(context, extraData);
    }
}
