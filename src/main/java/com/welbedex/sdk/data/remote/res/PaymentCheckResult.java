/*
 * Payment check response. Only the order state is exposed; the order ids returned in data have no
 * getters.
 */
package com.welbedex.sdk.data.remote.res;

/**
 * Description: 支付校验返回结果
 */
public class PaymentCheckResult extends CommonResult {

    private Data data;

    public int getState() {
        return data.state;
    }

    private class Data {
        private String order_id;
        private String cp_order_id;
        private int state;
    }
}
