/*
 * Password reset request carrying a phone, a password and a verification code beside the context
 * values of CommonParams; setVerificationCode writes the vcode field.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

/**
 * Description: 重置密码请求参数
 */
public class ResetPasswordParams extends CommonParams {

    private String phone;
    private String password;
    private String vcode;

    public ResetPasswordParams(Context context) {
        super(context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String vcode) {
        this.vcode = vcode;
    }
}
