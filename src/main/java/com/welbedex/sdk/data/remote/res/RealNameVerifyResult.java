/*
 * Real-name verification response. Every getter delegates to the RealNameInfo inside data, so all
 * four throw NullPointerException if either data or real_name_info is absent.
 */
package com.welbedex.sdk.data.remote.res;

public class RealNameVerifyResult extends CommonResult {

    private Data data;

    public boolean isVerified() {
        return data.real_name_info.isVerified();
    }

    public int getAge() {
        return data.real_name_info.getAge();
    }

    public boolean isMinor() {
        return data.real_name_info.isMinor();
    }

    public boolean isReachRechargeThreshold() {
        return data.real_name_info.isReachRechargeThreshold();
    }

    private class Data {
        private RealNameInfo real_name_info;
    }
}
