/*
 * Dialog shown when BindPhone3_2Presenter receives its bind-failure response code. The positive
 * button asks the presenter to return to code entry; the cancel button asks the presenter to close
 * the dialog. BindPhone3_3Presenter.setup injects the presenter through setPresenter.
 * showBindPhoneUi reopens the code-entry dialog, reusing one found under its tag, and gives it a
 * fresh presenter holding the same credentials.
 */
package com.welbedex.sdk.login;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welbedex.sdk.R;

public class BindPhone3_3DialogFragment extends DialogFragment implements
        BindPhone3_3Contract.View {

    private BindPhone3_3Contract.Presenter mPresenter;

    public static BindPhone3_3DialogFragment newInstance() {
        return new BindPhone3_3DialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.cx_dialog_fragment_bind_phone_3_3, container);
        view.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.bind();
            }
        });
        // Cancel goes through the presenter rather than dismissing directly, unlike the close
        // buttons of the other two dialogs.
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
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
    public void setPresenter(BindPhone3_3Contract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showBindPhoneUi(String account, String password) {
        // Uses the same tag as the first step's lookup, so while a code-entry dialog is showing,
        // every path reuses that one instance.
        BindPhone3_2DialogFragment fragment = (BindPhone3_2DialogFragment) getFragmentManager()
                .findFragmentByTag("BindPhone3_2Dialog");
        if (fragment == null) {
            fragment = BindPhone3_2DialogFragment.newInstance();
            fragment.show(getFragmentManager(), "BindPhone3_2Dialog");
        }
        // The new presenter brings a new 60-second timer, so the send button starts enabled again.
        BindPhone3_2Presenter.setup(account, password, fragment);
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

}
