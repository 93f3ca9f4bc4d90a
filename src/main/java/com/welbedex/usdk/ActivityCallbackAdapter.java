/*
 * Base for a receiver of host Activity events. WelbeDexUSDK calls the same-named method here from
 * each of its own lifecycle methods once a callback is registered. A subclass overrides only the
 * hooks it needs, and the rest stay empty.
 */
package com.welbedex.usdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity events handed on by WelbeDexUSDK. Each method does nothing until overridden.
 */
public abstract class ActivityCallbackAdapter {

    public void onCreate(Activity context) {
    }

    public void onStart(Activity context) {
    }

    public void onResume(Activity context) {
    }

    public void onPause(Activity context) {
    }

    public void onStop(Activity context) {
    }

    public void onDestroy(Activity context) {
    }

    public void onRestart(Activity context) {
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity context, Configuration newConfig) {
    }

    public void onNewIntent(Activity context, Intent intent) {
    }

    /**
     * permissions and grantResults are parallel arrays, as in the platform callback.
     */
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onWindowFocusChanged(Activity context, boolean hasFocus) {
    }
}
