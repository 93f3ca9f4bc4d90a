/*
 * Holds the login response. Account details come straight from data, while the verification, age,
 * minor and recharge-threshold answers are delegated to the nested RealNameInfo. Those four
 * getters therefore throw NullPointerException when real_name_info is missing.
 */
package com.welbedex.sdk.data.remote.res;

public class LoginResult extends CommonResult {

    private Data data;

    public String getUid() {
        return data.uid;
    }

    public String getAccount() {
        return data.game_account;
    }

    public String getPassword() {
        return data.game_pw;
    }

    public String getToken() {
        return data.token;
    }

    public boolean isShowBind() {
        return data.show_bind;
    }

    public boolean isRealNameVerified() {
        return data.real_name_info.isVerified();
    }

    /**
     * The age comes from real_name_info, not from the boolean age field in Data, which has no
     * getter.
     */
    public int getAge() {
        return data.real_name_info.getAge();
    }

    public boolean isMinor() {
        return data.real_name_info.isMinor();
    }

    public boolean hasReachedRechargeThreshold() {
        return data.real_name_info.isReachRechargeThreshold();
    }

    private static class Data {
        private String uid;
        private String game_account;
        private String game_pw;
        private String token;
        private String bind_phone;
        private boolean show_bind;
        private boolean age;
        private RealNameInfo real_name_info;
    }
}
