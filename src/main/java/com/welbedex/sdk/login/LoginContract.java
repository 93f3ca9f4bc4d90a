/*
 * Pairs the login dialog with its presenter: the presenter takes user actions and operations on
 * saved accounts, while the view exposes what the presenter drives, from the username dropdown and
 * its arrow to other dialogs, toasts and closing.
 */
package com.welbedex.sdk.login;

import android.content.Context;

import com.welbedex.sdk.data.local.UserEntity;
import com.welbedex.sdk.data.local.UsersLocalDataSource;
import com.welbedex.sdk.internal.BasePresenter;
import com.welbedex.sdk.internal.BaseView;

import java.util.List;

public interface LoginContract {

    interface Presenter extends BasePresenter {

        void login(final Context context, final String username, String password);

        void resetPassword(Context context);

        void phoneSignUp(Context context);

        void speedSignUp(Context context);

        void notifyDialogCancel();

        /**
         * Lets the view pass the same local store to the presenters of the dialogs it opens.
         */
        UsersLocalDataSource getDataSource();

        void loadUsers();

        void openSelection();

        void changeCurrentUser(UserEntity user);

        void deleteUser(UserEntity user);
    }

    interface View extends BaseView<Presenter> {

        void showUsernameDropdownList(List<UserEntity> users);

        void hideUsernameDropdownList();

        void refillUsernameList(List<UserEntity> users);

        void showArrow();

        void hideArrow();

        void fillLoginUi(String username, String password);

        void showResetPasswordUi();

        void showSignUpUi();

        void dismissDialog();

        void showAccountInfo(String username, String password);

        void showToast(String toast);

        void showToastAtCenter(String toast);
    }
}
