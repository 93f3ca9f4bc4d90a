/*
 * Contract for the code-entry bind-phone step. The presenter validates input, requests codes and
 * submits the binding, driving the view's send button, toasts, failure dialog and dismissal.
 * notifyDialogDismiss lets the view tell the presenter that the dialog has closed.
 */
package com.welbedex.sdk.login;

import android.content.Context;

import com.welbedex.sdk.internal.BasePresenter;
import com.welbedex.sdk.internal.BaseView;

public interface BindPhone3_2Contract {

    interface View extends BaseView<Presenter> {

        void enableSendButton(boolean enable);

        void updateSendButton(String text);

        void showBindFailedPhoneUi(String account, String password);

        void showToast(String message);

        void showToastAtCenter(String message);

        void dismissDialog();

    }

    interface Presenter extends BasePresenter {

        void requestVerificationCode(Context context, String phone);

        void bind(Context context, String phone, String code);

        void notifyDialogDismiss();

    }

}
