package com.lanvadex.msdk.api;

/**
 * A gift code and its "used_time" as the platform sent them.
 */
public class CodeInfo {
    private String code;
    private int usedTime;

    public CodeInfo(String code, int usedTime) {
        this.code = code;
        this.usedTime = usedTime;
    }

    public String getCode() {
        return code;
    }
}
