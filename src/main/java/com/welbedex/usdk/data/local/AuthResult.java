package com.welbedex.usdk.data.local;

import android.text.TextUtils;

/**
 * The channel user and session token after a channel login.
 */
public class AuthResult {

    private String userId;
    private String token;

    public AuthResult(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    /**
     * Successful when both the user id and the token are present.
     */
    public boolean isSuccess() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
