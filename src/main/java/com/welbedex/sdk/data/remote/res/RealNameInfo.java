package com.welbedex.sdk.data.remote.res;

/**
 * The real_name_info object of the login, register, real-name-verify and user-info replies.
 */
public class RealNameInfo {

    private boolean verified;
    private int age;
    private boolean minor;
    private boolean reach_recharge_threshold;

    public boolean isVerified() {
        return verified;
    }

    public int getAge() {
        return age;
    }

    public boolean isMinor() {
        return minor;
    }

    public boolean isReachRechargeThreshold() {
        return reach_recharge_threshold;
    }
}
