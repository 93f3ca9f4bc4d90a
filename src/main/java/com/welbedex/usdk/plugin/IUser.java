package com.welbedex.usdk.plugin;

import android.app.Activity;

import com.welbedex.usdk.data.local.UserExtraData;

/**
 * A user plugin: the channel's account calls. isSupportMethod tells whether the channel has a method.
 */
public interface IUser {

    void login(Activity context);

    void switchLogin(Activity context);

    void showAccountCenter(Activity context);

    void logout(Activity context);

    void submitExtraData(Activity context, UserExtraData userExtraData);

    void exit(Activity context);

    void realNameRegister(Activity context);

    void queryAntiAddiction(Activity context);

    void postGiftCode(Activity context, String giftCode);

    boolean isSupportMethod(String methodName);
}
