/*
 * Placeholder user plugin. Every call shows a long toast through tip and does nothing else, so no
 * login result or callback ever reaches the game, and isSupportMethod accepts every name.
 */
package com.welbedex.usdk.impl;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.welbedex.usdk.data.local.UserExtraData;
import com.welbedex.usdk.plugin.IUser;

public class SimpleDefaultUser implements IUser {
    @Override
    public void login(Activity context) {
        tip(context, "调用[登录]接口成功，这个默认的实现，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void switchLogin(Activity context) {
        tip(context, "调用[切换帐号]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    /**
     * showAccountCenter, realNameRegister, queryAntiAddiction and postGiftCode share one message,
     * so the toast alone does not tell them apart. postGiftCode ignores the code it is given.
     */
    @Override
    public void showAccountCenter(Activity context) {
        tip(context, "游戏中暂时不需要调用该接口");
    }

    @Override
    public void logout(Activity context) {
        tip(context, "调用[登出接口]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void submitExtraData(Activity context, UserExtraData userExtraData) {
        tip(context, "调用[提交扩展数据]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void exit(Activity context) {
        tip(context, "调用[退出游戏确认]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void realNameRegister(Activity context) {
        tip(context, "游戏中暂时不需要调用该接口");
    }

    @Override
    public void queryAntiAddiction(Activity context) {
        tip(context, "游戏中暂时不需要调用该接口");
    }

    @Override
    public void postGiftCode(Activity context, String giftCode) {
        tip(context, "游戏中暂时不需要调用该接口");
    }

    /**
     * Takes any Context, and callers pass their Activity. Toast.show needs a thread with a
     * prepared Looper, normally the UI thread.
     */
    private void tip(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
