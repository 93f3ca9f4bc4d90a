/*
 * Common parameters plus the game key and the order id to check. order_id stays null until
 * setOrderId is called, so callers set it after construction.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

import com.welbedex.sdk.internal.SDKInstance;

/**
 * Description: 支付校验请求参数
 */
public class PaymentCheckParams extends CommonParams {

    private String game_key;
    private String order_id;

    public PaymentCheckParams(Context context) {
        super(context);
        this.game_key = SDKInstance.getInstance().getGameKey();
    }

    public void setOrderId(String orderId) {
        this.order_id = orderId;
    }
}
