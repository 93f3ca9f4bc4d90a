/*
 * Login request fields: login type, account and password, held beside the context-based values of
 * CommonParams. setLoginType writes the field named login_type, and all three fields start null
 * until set.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

/**
 * Description: 登录请求参数
 */
public class LoginParams extends CommonParams {

    private String login_type;
    private String account;
    private String password;

    public LoginParams(Context context) {
        super(context);
    }

    public void setLoginType(String loginType) {
        this.login_type = loginType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
