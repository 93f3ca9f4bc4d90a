/*
 * User plugin backed by CXSDK. Constructing it starts the WelbeDexSDK integration, and each
 * supported call is forwarded to the shared CXSDK singleton.
 */
package com.welbedex.usdk.impl;

import android.app.Activity;

import com.welbedex.usdk.data.local.UserExtraData;
import com.welbedex.usdk.plugin.UserAdapter;

import java.util.ArrayList;

public class CXUser extends UserAdapter{

    /**
     * isSupportMethod reports only these four exact names as supported. Any other name, such as
     * switchLogin, returns false, and so does a difference in case or spelling.
     */
    private ArrayList<String> supportedMethods = new ArrayList<String>() {
        {
            this.add("login");
            this.add("logout");
            this.add("exit");
            this.add("submitExtraData");
        }
    };

    /**
     * Creating this plugin initializes WelbeDexSDK, registers the lifecycle hooks and reports init
     * success.
     */
    public CXUser(Activity context) {
        CXSDK.getInstance().initSDK(context);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return supportedMethods.contains(methodName);
    }

    @Override
    public void login(Activity context) {
        CXSDK.getInstance().login(context);
    }

    /**
     * 登出：调用SDK的切换账号接口
     */
    @Override
    public void logout(Activity context) {
        CXSDK.getInstance().switchLogin(context);
    }

    @Override
    public void exit(Activity context) {
        CXSDK.getInstance().exit(context);
    }

    @Override
    public void submitExtraData(Activity context, UserExtraData userExtraData) {
        CXSDK.getInstance().submitExtraData(context, userExtraData);
    }
}
