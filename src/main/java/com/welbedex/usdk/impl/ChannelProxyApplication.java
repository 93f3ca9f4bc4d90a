package com.welbedex.usdk.impl;

import com.welbedex.sdk.WelbeDexApplication;

/**
 * Application代理，继承CXGameApplication
 */

public class ChannelProxyApplication extends WelbeDexApplication{
}
