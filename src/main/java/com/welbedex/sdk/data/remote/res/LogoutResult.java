/*
 * Logout response with only the shared code and message; its data object has no fields.
 */
package com.welbedex.sdk.data.remote.res;

/**
 * Description: 请求登出信息返回结果
 */
public class LogoutResult extends CommonResult {

    private Data data;

    private class Data {

    }
}
