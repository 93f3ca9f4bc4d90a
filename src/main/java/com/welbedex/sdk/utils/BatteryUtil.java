/*
 * Returns the battery level and charging status as strings, giving an empty string when no battery
 * data can be read.
 */
package com.welbedex.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 电池信息，取自系统的粘性广播ACTION_BATTERY_CHANGED
 */
public class BatteryUtil {

    /**
     * 电量百分比
     */
    public static String getLevel(Context context) {
        Intent intent = getBatteryIntent(context);
        if (intent == null) {
            return "";
        }
        // Missing extras read as -1; a negative level or a non-positive scale gives an empty
        // result and avoids dividing by zero.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return "";
        }
        // Integer math truncates: level 45 on scale 50 gives 4500 / 50 = 90, and level 1 on scale
        // 3 gives 33.
        return String.valueOf(level * 100 / scale);
    }

    public static String getStatus(Context context) {
        Intent intent = getBatteryIntent(context);
        if (intent == null) {
            return "";
        }
        // An absent status extra defaults to BATTERY_STATUS_UNKNOWN and falls to the unknown
        // branch.
        switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "charging";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "discharging";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "not_charging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "full";
            default:
                return "unknown";
        }
    }

    private static Intent getBatteryIntent(Context context) {
        // With a null receiver nothing is registered; the call just returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null if there is none.
        return context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
