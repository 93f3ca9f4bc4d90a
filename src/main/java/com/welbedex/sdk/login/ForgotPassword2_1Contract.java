/*
 * Contract for a step where a verification code is sent to a phone and then checked together with
 * a username. The view manages the send button, shows account details, moves to the new-password,
 * sign-up or login screens, shows toasts and closes itself. The presenter exposes those actions
 * plus dismiss and cancel notifications.
 */
package com.welbedex.sdk.login;

import android.content.Context;

import com.welbedex.sdk.data.local.UsersLocalDataSource;
import com.welbedex.sdk.internal.BasePresenter;
import com.welbedex.sdk.internal.BaseView;

public interface ForgotPassword2_1Contract {

    interface View extends BaseView<Presenter> {

        void enableSendButton(boolean enable);

        void updateSendButton(String text);

        void showAccountInfo(String account, String password);

        void showSetNewPasswordUi();

        void showSignUpUi();

        void showLoginUi();

        void showToast(String message);

        void showToastAtCenter(String message);

        void dismissDialog();

    }

    interface Presenter extends BasePresenter {

        void requestVerificationCode(Context context, String phone);

        void nextStep(Context context, String username, String code);

        void phoneSignUp(Context context);

        void speedSignUp(Context context);

        void back2Login(Context context);

        void notifyDialogDismiss();

        /**
         * Unlike the bind-phone presenters, this presenter exposes its local user data source to
         * the view.
         */
        UsersLocalDataSource getDataSource();

        void notifyDialogCancel();
    }

}
