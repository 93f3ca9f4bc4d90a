/*
 * Login result handed to the game: a uid and a token fixed at construction, with no setters.
 */
package com.welbedex.sdk.data;

/**
 * 登录成功后交给游戏的用户信息
 */
public class User {

    private String uid;
    private String token;

    public User(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
