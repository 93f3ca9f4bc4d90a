/*
 * Code-entry dialog for binding a phone. The send button passes the typed phone to
 * requestVerificationCode, the bind button passes the phone and code to bind, and the close button
 * dismisses. The presenter is attached by BindPhone3_2Presenter.setup. It calls back to update the
 * send button, show toasts, open the failure dialog or dismiss. Every dismissal notifies the
 * presenter so it can stop its countdown. Results arrive asynchronously, so the toast methods and
 * the failure dialog return quietly once the activity or fragment manager is gone.
 */
package com.welbedex.sdk.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welbedex.sdk.R;
import com.welbedex.sdk.utils.CustomToast;

public class BindPhone3_2DialogFragment extends DialogFragment implements
        BindPhone3_2Contract.View {

    private BindPhone3_2Contract.Presenter mPresenter;

    /**
     * Kept as a field because the presenter disables it, relabels it with the countdown and
     * re-enables it.
     */
    private Button mSendCode;

    public static BindPhone3_2DialogFragment newInstance() {
        return new BindPhone3_2DialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.cx_dialog_fragment_bind_phone_3_2, container);
        final EditText edtPhone = view.findViewById(R.id.phone);
        final EditText edtCode = view.findViewById(R.id.code);
        mSendCode = view.findViewById(R.id.sendCode);
        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getActivity().getApplicationContext();
                // The text is read at tap time. Empty or wrong-length input is rejected in the
                // presenter, which shows a toast.
                String phone = edtPhone.getText().toString();
                mPresenter.requestVerificationCode(context, phone);
            }
        });
        view.findViewById(R.id.bindPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getActivity().getApplicationContext();
                String phone = edtPhone.getText().toString();
                String code = edtCode.getText().toString();
                mPresenter.bind(context, phone, code);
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
    public void onDismiss(DialogInterface dialog) {
        // Also runs after a back-key cancel, because cancelling a dialog ends in dismiss. The null
        // check covers a recreated fragment that never got a presenter.
        super.onDismiss(dialog);
        if (mPresenter != null) {
            mPresenter.notifyDialogDismiss();
        }
    }

    @Override
    public void setPresenter(BindPhone3_2Contract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void enableSendButton(boolean enable) {
        mSendCode.setEnabled(enable);
    }

    @Override
    public void updateSendButton(String text) {
        mSendCode.setText(text);
    }

    @Override
    public void showBindFailedPhoneUi(String account, String password) {
        // The bind result can arrive after this fragment is detached, when there is no fragment
        // manager left to show the next dialog.
        if (getFragmentManager() == null) {
            return;
        }
        // Reuses a failure dialog that is already open. setup then gives it a fresh presenter
        // before it resumes, since show commits asynchronously.
        BindPhone3_3DialogFragment fragment = (BindPhone3_3DialogFragment) getFragmentManager()
                .findFragmentByTag("BindPhone3_3Dialog");
        if (fragment == null) {
            fragment = BindPhone3_3DialogFragment.newInstance();
            fragment.show(getFragmentManager(), "BindPhone3_3Dialog");
        }
        BindPhone3_3Presenter.setup(account, password, fragment);
    }

    @Override
    public void showToastAtCenter(String text) {
        // getActivity returns null after detach, which would leave the toast without a context.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        CustomToast toast = CustomToast.makeText(activity.getApplicationContext(),
                text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void showToast(String text) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Unlike showToastAtCenter, this plain toast keeps the default position.
        Toast.makeText(activity.getApplicationContext(),
                text, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

}
