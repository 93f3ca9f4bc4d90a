/*
 * Wraps one Toast so callers can set its gravity and offsets before showing it; makeText is the
 * only way to build one, as the constructor is private.
 */
package com.welbedex.sdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 可设置位置的Toast
 */
public class CustomToast {

    private final Toast mToast;

    private CustomToast(Toast toast) {
        mToast = toast;
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        return new CustomToast(Toast.makeText(context, text, duration));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        mToast.show();
    }
}
