/*
 * Pairs the first bind-phone dialog with its presenter. The view can open the code-entry step and
 * close itself; the presenter handles the confirm tap.
 */
package com.welbedex.sdk.login;

import com.welbedex.sdk.internal.BasePresenter;
import com.welbedex.sdk.internal.BaseView;

public interface BindPhone3_1Contract {

    interface View extends BaseView<Presenter> {

        void showBindPhoneUi(String account, String password);

        void dismissDialog();

    }

    interface Presenter extends BasePresenter {

        void bind();

    }

}
