/*
 * Lets a plugin extend it and override only the IUser calls its channel offers. Every call that is
 * not overridden is silently ignored.
 */
package com.welbedex.usdk.plugin;

import android.app.Activity;

import com.welbedex.usdk.data.local.UserExtraData;

/**
 * IUser whose methods do nothing and support nothing until a plugin overrides them.
 */
public abstract class UserAdapter implements IUser {

    @Override
    public void login(Activity context) {
    }

    @Override
    public void switchLogin(Activity context) {
    }

    @Override
    public void showAccountCenter(Activity context) {
    }

    @Override
    public void logout(Activity context) {
    }

    @Override
    public void submitExtraData(Activity context, UserExtraData userExtraData) {
    }

    @Override
    public void exit(Activity context) {
    }

    @Override
    public void realNameRegister(Activity context) {
    }

    @Override
    public void queryAntiAddiction(Activity context) {
    }

    @Override
    public void postGiftCode(Activity context, String giftCode) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // With this default, CXUUser.isSupport reports false for every method name until a plugin
        // overrides it to return true for the names it handles.
        return false;
    }
}
