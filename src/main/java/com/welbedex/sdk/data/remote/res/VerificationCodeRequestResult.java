/*
 * Verification code request response with only the shared code and message; data has no fields.
 */
package com.welbedex.sdk.data.remote.res;

public class VerificationCodeRequestResult extends CommonResult {

    private Data data;

    private class Data {

    }
}
