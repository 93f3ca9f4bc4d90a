/*
 * Turns dialog actions into SDKCallback.onExit codes: 0 when the user confirms, and 1 when the
 * user cancels by button or by cancelling the dialog. Button actions close the dialog before
 * reporting.
 */
package com.welbedex.sdk.exit;

import com.welbedex.sdk.internal.SDKCallback;
import com.welbedex.sdk.internal.SDKInstance;

/**
 * 退出的业务处理类
 */
public class ExitPresenter implements ExitContract.Presenter {

    private final ExitContract.View mExitView;
    private final SDKCallback mCallback;

    /**
     * Only the view keeps the new presenter, holding it after the constructor calls setPresenter.
     */
    public static void setup(ExitContract.View exitView) {
        new ExitPresenter(exitView);
    }

    private ExitPresenter(ExitContract.View exitView) {
        mCallback = SDKInstance.getInstance().getSDKCallback();
        mExitView = exitView;
        mExitView.setPresenter(this);
    }

    @Override
    public void exit() {
        mExitView.dismissDialog();
        // callback
        mCallback.onExit(0);
    }

    @Override
    public void cancel() {
        // Delegating gives button cancels and system cancels the same code.
        mExitView.dismissDialog();
        // callback
        notifyDialogCancel();
    }

    @Override
    public void notifyDialogCancel() {
        // callback
        mCallback.onExit(1);
    }

    @Override
    public void start() {
    }
}
