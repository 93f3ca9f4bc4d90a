/*
 * Common parameters plus the phone number that a verification code is requested for, set through
 * setPhone after construction.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class VerificationCodeRequestParams extends CommonParams {

    private String phone;

    public VerificationCodeRequestParams(Context context) {
        super(context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
