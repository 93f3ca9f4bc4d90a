/*
 * Wraps one private SharedPreferences file, opened lazily and cached, with typed getters and
 * setters keyed by the constants below. A further pair stores a string in the form NetData.wrap
 * gives and reads it back through NetData.parse. Every write uses apply, so readers see the change
 * at once and it reaches disk in the background.
 */
package com.welbedex.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.welbedex.sdk.utils.NetData;

import java.util.Set;

/**
 * 存储游戏信息
 */
public class RecordSP {
    public static final String KEY_PLAY_TIME = "KEY_PLAY_TIME";
    public static final String KEY_PAYMENT_TIMES = "KEY_PAYMENT_TIMES";
    public static final String KEY_REGISTER_TIMES = "KEY_REGISTER_TIMES";
    public static final String KEY_VERIFY_REAL_NAME_TIMES = "KEY_VERIFY_REAL_NAME_TIMES";
    public static final String KEY_REAL_NAME = "KEY_REAL_NAME";
    public static final String KEY_ID_CARD_NUMBER = "KEY_ID_CARD_NUMBER";
    public static final String KEY_ID_CARD_TYPE = "KEY_ID_CARD_TYPE";
    public static final String KEY_INCORRECT_REAL_NAME_INFO = "KEY_INCORRECT_REAL_NAME_INFO";
    private static SharedPreferences mSharedPreferences;

    /**
     * Synchronized so that concurrent first calls open the file once. Later calls ignore the
     * context they pass.
     */
    public static synchronized SharedPreferences getInstance(Context context) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getApplicationContext().getSharedPreferences("cxor", Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    public static Set<String> getStringSet(Context context, String key) {
        // Returns null when the key is absent, while the other getters return 0, false or an empty
        // string.
        return getInstance(context).getStringSet(key, null);
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        getInstance(context).edit().putStringSet(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getInstance(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        getInstance(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInstance(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getInstance(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getInstance(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getInstance(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getInstance(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getInstance(context).edit().putString(key, value).apply();
    }

    /**
     * 输出解码后的字符串，出错时返回空字符串
     */
    public static String getStringWithDecrypt(Context context, String key) {
        try {
            String encryptedValue = getInstance(context).getString(key, "");
            // An absent key comes back as the empty string and is returned without calling parse.
            if (encryptedValue.isEmpty()) {
                return encryptedValue;
            }
            return NetData.parse(encryptedValue);
        } catch (Exception e) {
            // Any failure in parse ends here, so callers cannot tell a stored value that fails to
            // parse from an absent one, since both give the empty string.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 加密后存储字符串
     */
    public static void putStringWithEncrypt(Context context, String key, String value) {
        try {
            // If wrap throws, the put is skipped and the previously stored value stays.
            String encryptedValue = NetData.wrap(value);
            getInstance(context).edit().putString(key, encryptedValue).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
