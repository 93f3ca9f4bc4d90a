/*
 * Shows the first bind-phone prompt as a dialog fragment. Its confirm button calls the presenter's
 * bind and its close button dismisses it. BindPhone3_1Presenter.setup injects the presenter
 * through setPresenter. bind then asks this view to open the code-entry dialog, reusing one
 * already shown under the same tag, and then to dismiss itself.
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

public class BindPhone3_1DialogFragment extends DialogFragment implements
        BindPhone3_1Contract.View {

    private BindPhone3_1Contract.Presenter mPresenter;

    public static BindPhone3_1DialogFragment newInstance() {
        return new BindPhone3_1DialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transparent window background lets the layout's own shape show. The title feature
        // must be requested here, before the dialog's content is set. Outside taps don't close the
        // dialog, though the back key still can.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.cx_dialog_fragment_bind_phone_3_1, container);
        view.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.bind();
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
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
    public void setPresenter(BindPhone3_1Contract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showBindPhoneUi(String account, String password) {
        // Looking up the tag avoids stacking a second code-entry dialog. Because show commits
        // asynchronously, the presenter set up on the next line is in place before the new
        // fragment resumes.
        BindPhone3_2DialogFragment fragment = (BindPhone3_2DialogFragment) getFragmentManager()
                .findFragmentByTag("BindPhone3_2Dialog");
        if (fragment == null) {
            fragment = BindPhone3_2DialogFragment.newInstance();
            fragment.show(getFragmentManager(), "BindPhone3_2Dialog");
        }
        // A new presenter is attached every time. On a reused fragment it replaces the earlier one
        // and brings a fresh countdown timer.
        BindPhone3_2Presenter.setup(account, password, fragment);
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }


}
