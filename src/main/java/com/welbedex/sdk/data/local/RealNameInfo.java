/*
 * Local copy of the current user's real-name state, holding the name and ID number that were
 * entered plus the verification outcome, which is filled in afterwards through setters.
 */
package com.welbedex.sdk.data.local;

/**
 * 当前用户的实名信息
 */
public class RealNameInfo {

    private String realName;
    private String idCardNumber;
    private boolean verified;
    private int age;
    private boolean minor;
    private boolean reachRechargeThreshold;

    /**
     * Only the name and ID number are set here; verified, minor and reachRechargeThreshold start
     * false and age starts at 0 until their setters run.
     */
    public RealNameInfo(String realName, String idCardNumber) {
        this.realName = realName;
        this.idCardNumber = idCardNumber;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isMinor() {
        return minor;
    }

    public void setMinor(boolean minor) {
        this.minor = minor;
    }

    public boolean isReachRechargeThreshold() {
        return reachRechargeThreshold;
    }

    public void setReachRechargeThreshold(boolean reachRechargeThreshold) {
        this.reachRechargeThreshold = reachRechargeThreshold;
    }
}
