/*
 * Verification code validation response with only the shared code and message; data has no fields.
 */
package com.welbedex.sdk.data.remote.res;

/**
 * Description: 手机号校验结果
 */
public class VerificationCodeValidationResult extends CommonResult {

    private Data data;

    private class Data {

    }
}
