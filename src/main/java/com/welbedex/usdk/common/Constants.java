/*
 * Shared constants for the SDK layer: metadata key names, the success response code, an OS marker
 * and six distinct plugin type IDs numbered 1 to 6.
 */
package com.welbedex.usdk.common;

public interface Constants {

    public static final String SDK_VERSION = "net.welbedex.usdk.VERSION";

    public static final int ResponseCode_Success = 200;

    public static final String OS = "1";

    public static final String GAME_ID = "GameID";

    public static final String GAME_KEY = "AppKey";

    public static final int PLUGIN_TYPE_USER = 1;

    public static final int PLUGIN_TYPE_PAY = 2;

    public static final int PLUGIN_TYPE_PUSH = 3;

    public static final int PLUGIN_TYPE_SHARE = 4;

    public static final int PLUGIN_TYPE_ANALYTICS = 5;

    public static final int PLUGIN_TYPE_DOWNLOAD = 6;

}
