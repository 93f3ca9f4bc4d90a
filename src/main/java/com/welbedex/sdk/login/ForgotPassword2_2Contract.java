/*
 * Declares the view and presenter pair for the second recovery step, where a new password is typed
 * twice and submitted together with the phone and code from the first step; the view also offers
 * navigation back to that step, to login and to sign-up.
 */
package com.welbedex.sdk.login;

import android.content.Context;

import com.welbedex.sdk.data.local.UsersLocalDataSource;
import com.welbedex.sdk.internal.BasePresenter;
import com.welbedex.sdk.internal.BaseView;

public interface ForgotPassword2_2Contract {
    interface View extends BaseView<Presenter> {
        void showResetPasswordUi();

        void showLoginUi();

        void showSignUpUi();

        void showToastAtCenter(String text);

        void showToast(String text);

        void showAccountInfo(String account, String password);

        void dismissDialog();
    }

    interface Presenter extends BasePresenter {
        void resetPassword(Context context, String phone, String code, String password, String confirmPassword);

        void back2Login(Context context);

        void phoneSignUp(Context context);

        void speedSignUp(Context context);

        void notifyDialogCancel();

        UsersLocalDataSource getDataSource();
    }
}
