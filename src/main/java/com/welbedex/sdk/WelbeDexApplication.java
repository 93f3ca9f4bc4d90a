package com.welbedex.sdk;

import android.app.Application;

/**
 * SDK的Application，渠道的Application代理继承本类
 */
public class WelbeDexApplication extends Application {
}
