package com.lanvadex.msdk.api;

/**
 * What the game gave ZSwanCore.init: its appid on the platform.
 */
public class InitBeanmayi {
    private String appid;

    public InitBeanmayi(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }
}
