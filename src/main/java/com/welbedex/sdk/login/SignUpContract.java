/*
 * Declares the sign-up screen's contract. The view shows toasts, dismisses itself, switches to the
 * login UI, controls the verification-code send button and displays a username and password. The
 * presenter requests codes, signs up by phone or through speedSignUp, returns to login, exposes
 * the UsersLocalDataSource and receives the dialog's dismiss and cancel events.
 */
package com.welbedex.sdk.login;

import android.content.Context;

import com.welbedex.sdk.data.local.UsersLocalDataSource;
import com.welbedex.sdk.internal.BasePresenter;
import com.welbedex.sdk.internal.BaseView;

public interface SignUpContract {
    interface View extends BaseView<Presenter> {
        void showToast(String msg);

        void showToastAtCenter(String msg);

        void dismissDialog();

        void showLoginUi();

        void enableSendButton(boolean enabled);

        void updateSendButton(String text);

        void showAccountInfo(String username, String password);
    }

    interface Presenter extends BasePresenter {

        void requestVerificationCode(Context context, String phone);

        void signUp(final Context context, String phone, String verificationCode);

        void speedSignUp(Context context);

        void back2Login(Context context);

        UsersLocalDataSource getDataSource();

        void notifyDialogDismiss();

        void notifyDialogCancel();

    }
}
