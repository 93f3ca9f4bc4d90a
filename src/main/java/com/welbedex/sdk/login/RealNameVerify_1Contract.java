/*
 * Declares the view and presenter roles for a real-name verification dialog. The presenter
 * receives the entered name and ID number, plus the dialog's top tip and cancelable flag, and
 * drives the view through tips, toasts, cancelability and dismissal.
 */
package com.welbedex.sdk.login;

import android.app.Activity;

public interface RealNameVerify_1Contract {

    interface View {

        void setCancelable(boolean cancelable);

        void setTopTip(String topTip);

        void showToast(String message);

        void showToastAtCenter(String message);

        void dismissDialog();
    }

    interface Presenter {

        /**
         * 进入下一步认证
         * @param activity {@link Activity}
         * @param realName 姓名
         * @param idCard 身份证号
         */
        void verify(Activity activity, String realName, String idCard, int topTip, boolean cancelable);
    }

}
