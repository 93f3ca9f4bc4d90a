package com.welbedex.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 分包渠道号，取自manifest的com.welbedex.sdk.CHANNEL
 */
public class ChannelUtil {

    /**
     * Falls back to defaultChannel when the meta-data value is null or empty, since
     * TextUtils.isEmpty checks both.
     */
    public static String getChannel(Context context, String defaultChannel) {
        String channel = PackageUtil.getMetaDataString(context, "com.welbedex.sdk.CHANNEL");
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }
}
