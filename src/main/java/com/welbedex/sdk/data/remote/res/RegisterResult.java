/*
 * Holds the register response, shaped like LoginResult. Account details are read directly from
 * data, and the real-name answers are delegated to the nested RealNameInfo, so those four getters
 * need real_name_info to be present.
 */
package com.welbedex.sdk.data.remote.res;

public class RegisterResult extends CommonResult {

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

    public boolean shouldShowAccount() {
        return data.show_account_info;
    }

    public boolean isRealNameVerified() {
        return data.real_name_info.isVerified();
    }

    /**
     * The age comes from real_name_info; the boolean age field in Data has no getter.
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

    private class Data {
        private String uid;
        private String game_account;
        private String game_pw;
        private String token;
        private String bind_phone;
        private boolean show_account_info;
        private boolean age;
        private RealNameInfo real_name_info;
    }
}
