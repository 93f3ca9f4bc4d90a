package com.lanvadex.msdk.api.listener;

import android.os.Bundle;

/**
 * Results of the aggregation SDK for the game. Code 1 is success, any other code a failure.
 */
public interface TgPlatFormListener {
    void InitCallback(int statasCode, Bundle extras);

    void LoginCallback(int statasCode, Bundle extras);

    void ChangeAccountCallback(int statasCode, Bundle extras);

    void LoginOutCallback(int statasCode, Bundle extras);

    void payCallback(int statasCode, Bundle extras);

    void ExitCallback(int statasCode, Bundle extras);
}
