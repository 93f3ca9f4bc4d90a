/*
 * Placeholder payment plugin. pay only shows a long toast naming which PayParams fields to fill,
 * and it reports every method as supported.
 */
package com.welbedex.usdk.impl;

import android.app.Activity;
import android.widget.Toast;

import com.welbedex.usdk.data.local.PayParams;
import com.welbedex.usdk.plugin.IPay;

public class SimpleDefaultPay implements IPay {

    @Override
    public void pay(Activity context, PayParams payParams) {
        Toast.makeText(context,"调用[支付接口]接口成功，PayParams中的参数，除了extension，其他的请都赋值，最后还需要经过打包工具来打出最终的渠道包", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
