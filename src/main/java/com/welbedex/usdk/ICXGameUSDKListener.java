/*
 * Implemented by the game and registered with setUSDKListener. WelbeDexUSDK calls each method
 * directly with no null check, so the listener must be set before any result arrives.
 */
package com.welbedex.usdk;

import com.welbedex.usdk.data.local.AuthResult;
import com.welbedex.usdk.data.local.PayResult;

/**
 * Results that WelbeDexUSDK hands on to the game.
 */
public interface ICXGameUSDKListener {

    void onResult(int resultCode, String msg);

    void onInitResult(String initResult);

    void onLoginResult(String msg);

    void onAuthResult(AuthResult result);

    void onPayResult(PayResult payResult);

    void onLogout();
}
