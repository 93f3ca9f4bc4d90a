/*
 * Pairs the phone-binding dialog with its presenter: the view exposes the send-code button, top
 * tip, toasts and dismissal, while the presenter requests a code and binds the phone.
 */
package com.welbedex.sdk.login;

import android.app.Activity;
import android.content.Context;

public interface RealNameVerify_2Contract {
    interface View {

        void enableSendButton(boolean enabled);

        void updateSendButton(String text);

        void setTopTip(String topTip);

        void showToast(String msg);

        void showToastAtCenter(String msg);

        void dismissDialog();
    }

    interface Presenter {
        void requestVerificationCode(Context context, String phone);

        void bindPhone(Activity context, String phone, String verificationCode);
    }
}
