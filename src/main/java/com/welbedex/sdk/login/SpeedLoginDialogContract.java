/*
 * Defines how the automatic quick-login banner, its presenter and the caller talk: the presenter
 * drives the view, and OnLoginListener tells the caller whether the user switched accounts, logged
 * in or failed.
 */
package com.welbedex.sdk.login;

import android.app.Activity;

import com.welbedex.sdk.data.remote.req.LoginParams;

public interface SpeedLoginDialogContract {

    interface View {
        void setMessage(String message);

        void dismissDialog();

        void showToast(String message);
    }

    interface Presenter {
        void startLogin(LoginParams params, Activity activity);

        void stopLogin();

        void switchLogin();

    }

    interface OnLoginListener {
        void onSwitch();

        void onSuccess(String uid, String account, String password, String token);

        void onFailure();
    }
}
