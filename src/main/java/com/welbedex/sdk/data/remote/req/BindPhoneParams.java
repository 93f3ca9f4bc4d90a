/*
 * Request fields for binding a phone number: account, password, phone and verification code,
 * stored through setters on top of the values CommonParams gets from the context.
 * setVerificationCode fills the field named vcode.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

/**
 * Description: 绑定手机请求参数
 */
public class BindPhoneParams extends CommonParams {

    private String account;
    private String password;
    private String phone;
    private String vcode;

    public BindPhoneParams(Context context) {
        super(context);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerificationCode(String vcode) {
        this.vcode = vcode;
    }
}
