/*
 * Common parameters plus game_key, which holds the same value as the inherited gamekey under an
 * underscore name.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

import com.welbedex.sdk.internal.SDKInstance;

public class InitParams extends CommonParams {

    private String game_key;

    public InitParams(Context context) {
        super(context);
        this.game_key = SDKInstance.getInstance().getGameKey();
    }
}
