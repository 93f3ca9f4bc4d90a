/*
 * Pairs the exit dialog view with its presenter: the view can only close itself, while the
 * presenter handles confirm, cancel and a dialog cancelled outside its buttons.
 */
package com.welbedex.sdk.exit;

import com.welbedex.sdk.internal.BasePresenter;
import com.welbedex.sdk.internal.BaseView;

/**
 * 退出的契约接口类
 */
public interface ExitContract {

    interface View extends BaseView<Presenter> {

        /**
         * 关闭当前的退出对话框
         */
        void dismissDialog();
    }

    interface Presenter extends BasePresenter {

        /**
         * 退出确认
         */
        void exit();

        /**
         * 退出取消
         */
        void cancel();

        /**
         * 通知对话框已被取消
         */
        void notifyDialogCancel();
    }
}
