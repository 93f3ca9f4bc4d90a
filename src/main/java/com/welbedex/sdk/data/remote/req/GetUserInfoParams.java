/*
 * Common parameters plus a token, which stays null until setToken is called before the request is
 * sent.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

public class GetUserInfoParams extends CommonParams {
    private String token;

    public GetUserInfoParams(Context context) {
        super(context);
    }

    public void setToken(String token) {
        this.token = token;
    }
}
