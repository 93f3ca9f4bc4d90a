/*
 * Payment plugin that passes every pay call to the shared CXSDK instance and reports every method
 * as supported; its constructor ignores the activity.
 */
package com.welbedex.usdk.impl;

import android.app.Activity;

import com.welbedex.usdk.data.local.PayParams;
import com.welbedex.usdk.plugin.IPay;

public class CXPay implements IPay{

    public CXPay(Activity context) {

    }

    @Override
    public void pay(Activity context, PayParams payParams) {
        CXSDK.getInstance().pay(context, payParams);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
