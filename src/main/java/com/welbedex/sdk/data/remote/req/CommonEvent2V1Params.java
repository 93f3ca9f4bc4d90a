/*
 * Request for a general event report: a token, an event name and its content, set through setters,
 * on top of what CommonParams builds from the context.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

/**
 * Description: 通用事件上报请求参数
 */
public class CommonEvent2V1Params extends CommonParams {

    private String token;
    private String event;
    private String content;

    public CommonEvent2V1Params(Context context) {
        super(context);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
