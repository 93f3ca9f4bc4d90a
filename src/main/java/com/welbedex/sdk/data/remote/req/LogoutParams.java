/*
 * Common parameters plus the token for the logout request; the token stays null unless setToken is
 * called.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

/**
 * Description: 请求登出信息参数
 */
public class LogoutParams extends CommonParams {

    private String token;

    public LogoutParams(Context context) {
        super(context);
    }

    public void setToken(String token) {
        this.token = token;
    }

}
