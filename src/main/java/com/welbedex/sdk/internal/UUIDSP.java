/*
 * The id is kept in the private preferences file cx_uuid, so it lasts until the app data is
 * cleared.
 */
package com.welbedex.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识：第一次调用时生成 UUID 并保存，之后一直返回同一个值
 */
public class UUIDSP {

    private static final String KEY_UUID = "KEY_UUID";

    /**
     * Synchronized so that two first calls cannot each save a different UUID; apply writes to disk
     * in the background.
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("cx_uuid", Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
