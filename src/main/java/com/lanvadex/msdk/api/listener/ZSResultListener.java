/*
 * Receives the outcome of an asynchronous step: either a Bundle of data or a failure message.
 */
package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

public interface ZSResultListener {
    void onSuccess(Bundle data);

    void onFailture(String msg);
}
