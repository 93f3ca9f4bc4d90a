package com.welbedex.usdk.plugin;

import android.app.Activity;

import com.welbedex.usdk.data.local.PayParams;

/**
 * A pay plugin: the channel's payment.
 */
public interface IPay {

    void pay(Activity context, PayParams payParams);

    boolean isSupportMethod(String methodName);
}
