/*
 * Common parameters plus the game key and one event's type, source and extra data. The three event
 * fields start as null and are filled only through their setters, so a log request sent without
 * them carries only the device data and the key.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

import com.welbedex.sdk.internal.SDKInstance;

public class SendLogParams extends CommonParams {

    private String game_key;
    private String event_type;
    private String event_source;
    private String event_ext;

    public SendLogParams(Context context) {
        super(context);
        this.game_key = SDKInstance.getInstance().getGameKey();
    }

    public void setEventType(String eventType) {
        this.event_type = eventType;
    }

    public void setEventSource(String eventSource) {
        this.event_source = eventSource;
    }

    public void setEventExt(String eventExt) {
        this.event_ext = eventExt;
    }
}
