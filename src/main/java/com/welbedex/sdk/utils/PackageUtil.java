/*
 * Reads the host app's own version, label and manifest meta-data through PackageManager. A missing
 * package or a missing value becomes an empty string rather than null or an exception.
 */
package com.welbedex.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用包信息
 */
public class PackageUtil {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Empty when the package lookup failed or when the manifest sets no versionName.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The int versionCode as text, so 12 becomes "12". It is empty only when the lookup
        // failed.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info.loadLabel(context.getPackageManager()).toString();
    }

    /**
     * aapt stores a numeric android:value as a number, so the value is read as an Object.
     * Returns "" when the key is absent.
     */
    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(key) == null) {
                return "";
            }
            // String.valueOf renders any stored type, so an integer 100 gives "100" and a boolean
            // gives "true".
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Null tells the version getters to fall back to an empty string.
            return null;
        }
    }
}
