/*
 * Holds the password reset response, reading uid, account, password and token from data. data is
 * never assigned in this class, so every getter throws NullPointerException when the response has
 * no data.
 */
package com.welbedex.sdk.data.remote.res;

public class ResetPasswordResult extends CommonResult {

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

    private class Data {
        private String uid;
        private String game_account;
        private String game_pw;
        private String token;
        private String bind_phone;
    }
}
