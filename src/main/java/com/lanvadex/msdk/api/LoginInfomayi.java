package com.lanvadex.msdk.api;

/**
 * The platform login (uid and token) that later platform requests carry; empty while logged out.
 */
public class LoginInfomayi {
    private String uid = "";
    private String token = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
