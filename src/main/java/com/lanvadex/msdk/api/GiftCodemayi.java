package com.lanvadex.msdk.api;

/**
 * The last gift code received.
 */
public class GiftCodemayi {
    private CodeInfo info;

    public CodeInfo getInfo() {
        return info;
    }

    public void setInfo(CodeInfo info) {
        this.info = info;
    }
}
