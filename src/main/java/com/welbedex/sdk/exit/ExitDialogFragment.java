/*
 * Shows the exit confirmation as a titleless dialog with a transparent background, and forwards
 * each user action to the presenter given through setPresenter. The positive button calls exit,
 * the cancel button calls cancel, and a system cancel such as the back key calls
 * notifyDialogCancel.
 */
package com.welbedex.sdk.exit;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welbedex.sdk.utils.ResourceUtil;

/**
 * 退出游戏对话框。
 */
public class ExitDialogFragment extends DialogFragment implements ExitContract.View {

    /**
     * Set by the ExitPresenter constructor before the dialog is shown; it is not saved across
     * recreation, which onResume handles.
     */
    private ExitContract.Presenter mPresenter;

    public static ExitDialogFragment newInstance() {
        return new ExitDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent ColorDrawable leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title feature must be requested before the content view is attached, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not close the dialog, so only the buttons or the back key end it.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(
                ResourceUtil.getLayoutId(getActivity(), "cx_dialog_fragment_exit"), container);
        view.findViewById(ResourceUtil.getId(getActivity(), "positive")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.exit();
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity(), "cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.cancel();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreated by the system (rotation, process restore), the dialog has no presenter and
        // its flow is gone: it closes.
        if (mPresenter == null) {
            dismiss();
            return;
        }
        mPresenter.start();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back-key cancel is reported here; button presses close through dismiss, which does not
        // call onCancel, so each path reports once.
        mPresenter.notifyDialogCancel();
    }

    @Override
    public void setPresenter(ExitContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }
}
