/*
 * Shows the phone sign-up dialog and forwards each button press to a SignUpContract.Presenter. The
 * presenter then calls back into the view methods below to change the send-code button, show
 * toasts, open the login dialog or close this one. The presenter must be attached through
 * setPresenter before the dialog resumes, and SignUpPresenter.setup does this. Closing the dialog
 * tells the presenter, which reports a cancel to the SDK callback and stops its countdown timer.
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
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.sdk.R;
import com.welbedex.sdk.data.local.GameRealNameSettings;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.utils.CustomToast;

public class SignUpDialogFragment extends DialogFragment implements SignUpContract.View {
    /**
     * Kept as a field because the presenter's countdown disables it and rewrites its text after
     * the view is built.
     */
    private Button mSendCode;

    /**
     * Set only through setPresenter. It is null when the system recreates the fragment, and
     * onResume handles that by closing the dialog.
     */
    private SignUpContract.Presenter mPresenter;

    public static SignUpDialogFragment newInstance() {
        return new SignUpDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transparent window background and missing title let the inflated layout draw the
        // whole dialog; touches outside it do not close it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.cx_dialog_fragment_sign_up, container);

        // The layout ids username and password hold the phone number and the verification code.
        EditText edtPhone = view.findViewById(R.id.username);
        EditText edtVerificationCode = view.findViewById(R.id.password);

        // The application context is read once here and passed by every handler to the presenter,
        // which uses it to build request parameters.
        final Context context = getActivity().getApplicationContext();
        mSendCode = view.findViewById(R.id.sendCode);
        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read at click time, so the presenter checks whatever is typed then;
                // an empty entry or one that is not 11 characters is refused there with a toast.
                String phone = edtPhone.getText().toString();
                mPresenter.requestVerificationCode(context, phone);
            }
        });
        view.findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edtPhone.getText().toString();
                String verificationCode = edtVerificationCode.getText().toString();
                mPresenter.signUp(context, phone, verificationCode);
            }
        });
        view.findViewById(R.id.back2login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.back2Login(context);
            }
        });
        TextView speedSignUp = view.findViewById(R.id.speedSignUp);

        // 未认证用户，需要实名认证才可以进入游戏
        GameRealNameSettings gameRealNameSettings = SDKInstance.getInstance().getGameRealNameSettings();
        // Quick sign-up is hidden when all four conditions hold: the game shows verification, its
        // verify time setting equals 1, an account is already cached and no real-name result is
        // cached. In every other case the link starts a quick registration.
        if (gameRealNameSettings.isShowVerify() && gameRealNameSettings.getVerifyTime() == 1 &&
                SDKInstance.getInstance().isAccountCached() && !SDKInstance.getInstance().isRealNameCached()) {
            speedSignUp.setVisibility(View.GONE);
        } else {
            speedSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.speedSignUp(context);
                }
            });
        }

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
        // Runs when the user cancels, for example with the back button; the presenter reports this
        // to the SDK callback as login result 1. onDismiss follows and stops the countdown.
        mPresenter.notifyDialogCancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The presenter is null when onResume dismissed a recreated dialog, so the check avoids
        // calling through a missing presenter.
        if (mPresenter != null) {
            mPresenter.notifyDialogDismiss();
        }
    }

    @Override
    public void setPresenter(SignUpContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void enableSendButton(boolean enabled) {
        // Called by the presenter: the button is disabled when a code is requested and re-enabled
        // when the 60-second timer ends or the server rejects the request.
        mSendCode.setEnabled(enabled);
    }

    @Override
    public void updateSendButton(String text) {
        mSendCode.setText(text);
    }

    @Override
    public void showLoginUi() {
        // Reuses a login dialog already shown under the LoginDialog tag, or else shows a new one,
        // then attaches a fresh LoginPresenter built on the same local user store.
        LoginDialogFragment loginPopup = (LoginDialogFragment)
                getFragmentManager().findFragmentByTag("LoginDialog");
        if (null == loginPopup) {
            loginPopup = LoginDialogFragment.newInstance();
            loginPopup.show(getFragmentManager(), "LoginDialog");
        }
        LoginPresenter.setup(mPresenter.getDataSource(), loginPopup);
    }

    @Override
    public void showToastAtCenter(String message) {
        // Returns silently when the fragment is detached; the toast uses the application context
        // and is centred on screen, which the presenter uses for the success message.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        CustomToast customToast = CustomToast.makeText(activity.getApplicationContext(),
                message, Toast.LENGTH_SHORT);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
    }


    @Override
    public void showToast(final String message) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final Context context = activity.getApplicationContext();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAccountInfo(String account, String password) {
        // Shows the generated account and password after a quick registration whose result asks
        // for them to be shown.
        new BackupInfoDialog(getActivity(), account, password).show();
    }

    @Override
    public void dismissDialog() {
        this.dismiss();
    }
}
