/*
 * Common parameters plus a phone number and the vcode to validate against it. Both stay null until
 * setPhone and setVerificationCode are called.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

/**
 * Description: 手机号校验请求参数
 */
public class VerificationCodeValidationParams extends CommonParams {

    private String phone;
    private String vcode;

    public VerificationCodeValidationParams(Context context) {
        super(context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerificationCode(String vcode) {
        this.vcode = vcode;
    }
}
