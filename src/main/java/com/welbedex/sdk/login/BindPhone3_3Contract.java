/*
 * Contract for the bind-failure dialog. The presenter either returns to code entry or cancels; the
 * view can open that step or close itself.
 */
package com.welbedex.sdk.login;

import com.welbedex.sdk.internal.BasePresenter;
import com.welbedex.sdk.internal.BaseView;

public interface BindPhone3_3Contract {

    interface View extends BaseView<Presenter> {

        void showBindPhoneUi(String account, String password);

        void dismissDialog();

    }

    interface Presenter extends BasePresenter {

        void bind();

        void cancel();

    }

}
