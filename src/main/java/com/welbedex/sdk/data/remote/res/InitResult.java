/*
 * Holds the init response: whether to report event logs, plus the real-name settings, all read
 * from the nested data object. The settings getters go two levels deep, so they throw
 * NullPointerException when either data or game_real_name_settings is absent.
 */
package com.welbedex.sdk.data.remote.res;

public class InitResult extends CommonResult {

    private Data data;

    public boolean shouldSendLog() {
        return data.report_event_log;
    }

    public boolean shouldShowRealNameVerify() {
        return data.game_real_name_settings.popup;
    }

    public boolean shouldRealNameDialogShowBindPhone() {
        return data.game_real_name_settings.show_bind_phone;
    }

    /**
     * This returns the popup_time value; there is no separate type field.
     */
    public int getRealNameVerifyType() {
        return data.game_real_name_settings.popup_time;
    }

    public int getRechargeThreshold() {
        return data.game_real_name_settings.recharge_threshold;
    }

    private static class Data {

        private boolean report_event_log;
        private GameRealNameSettings game_real_name_settings;

        private static class GameRealNameSettings {
            private boolean show_bind_phone;
            private boolean popup;
            private int popup_time;
            private int recharge_threshold;
        }
    }
}
