package com.welbedex.sdk.utils;

import android.os.Build;

/**
 * CPU信息
 */
public class CpuUtils {

    /**
     * Primary ABI: from API 21 the first entry of SUPPORTED_ABIS, otherwise the older CPU_ABI
     * field, and empty if the list has no entries.
     */
    public static String getABI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        }
        return Build.CPU_ABI;
    }
}
