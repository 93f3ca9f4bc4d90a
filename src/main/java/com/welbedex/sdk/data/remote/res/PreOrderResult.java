/*
 * Holds the pre-order response. The order id, product name and price come from data, and the info
 * type and content come from the nested pay_info, which must be present for those two getters to
 * work. pay_way is read into the object but has no getter.
 */
package com.welbedex.sdk.data.remote.res;

/**
 * Description: 预下单请求结果
 */
public class PreOrderResult extends CommonResult {

    private Data data;

    public String getOrderId() {
        return data.order_id;
    }

    public String getProductName() {
        return data.product_name;
    }

    public int getPrice() {
        return data.product_price;
    }

    public int getInfoType() {
        return data.pay_info.info_type;
    }

    public String getContent() {
        return data.pay_info.content;
    }

    private static class Data {
        private String order_id;
        private String product_name;
        private int product_price;
        private PayInfo pay_info;

        private static class PayInfo {
            private int info_type;
            private int pay_way;
            private String content;
        }
    }
}
