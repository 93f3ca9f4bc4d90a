package com.welbedex.sdk.data.local;

/**
 * 游戏的实名认证设置，由 init 接口下发。A fresh instance has showVerify false, so no real-name
 * dialog is shown until the server turns it on.
 */
public class GameRealNameSettings {

    private boolean showVerify;
    private boolean showBindPhone;
    /**
     * 1: on entering the game and after 1 h of play, 2: before a pay at or over the threshold,
     * 3: after a pay.
     */
    private int verifyTime;
    private int rechargeThreshold;

    public boolean isShowVerify() {
        return showVerify;
    }

    public void setShowVerify(boolean showVerify) {
        this.showVerify = showVerify;
    }

    public boolean isShowBindPhone() {
        return showBindPhone;
    }

    public void setShowBindPhone(boolean showBindPhone) {
        this.showBindPhone = showBindPhone;
    }

    public int getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(int verifyTime) {
        this.verifyTime = verifyTime;
    }

    public int getRechargeThreshold() {
        return rechargeThreshold;
    }

    public void setRechargeThreshold(int rechargeThreshold) {
        this.rechargeThreshold = rechargeThreshold;
    }
}
