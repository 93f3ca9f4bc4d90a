/*
 * Shows the first step of password recovery as a dialog: the user enters a phone number, requests
 * a verification code and submits both, and every click is forwarded to a presenter attached from
 * outside through setPresenter. The presenter calls back into the view to run the send button's
 * countdown, show toasts and open the next dialog, the login dialog or the sign-up dialog. Each of
 * those dialogs is looked up by tag in the fragment manager, created only if absent, and then
 * given a new presenter sharing the same data source. Dismissal is reported to the presenter so it
 * can release its timer, and cancellation so it can report the abandoned login.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.sdk.R;
import com.welbedex.sdk.data.local.GameRealNameSettings;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.utils.CustomToast;

public class ForgotPassword2_1DialogFragment extends DialogFragment implements ForgotPassword2_1Contract.View {
    /**
     * Argument keys under which newInstance stores the prefilled phone and code; onCreateView
     * reads them back with the same keys.
     */
    private static final String ARGUMENT_PHONE = "PHONE";
    private static final String ARGUMENT_VERIFICATION_CODE = "VERIFICATION_CODE";

    /**
     * Set only through setPresenter, so it stays null when the system recreates the fragment on
     * its own; onResume checks for that.
     */
    private ForgotPassword2_1Contract.Presenter mPresenter;

    private EditText mPhone;

    private EditText mCode;

    private Button mSendCode;

    /**
     * Builds the dialog with no arguments, leaving both input fields as the layout defines them.
     */
    public static ForgotPassword2_1DialogFragment newInstance() {
        return new ForgotPassword2_1DialogFragment();
    }

    /**
     * Builds the dialog with the phone and code prefilled; the second step's showResetPasswordUi
     * uses this to return here.
     */
    public static ForgotPassword2_1DialogFragment newInstance(String phone, String verificationCode) {
        Bundle argument = new Bundle();
        argument.putString(ARGUMENT_PHONE, phone);
        argument.putString(ARGUMENT_VERIFICATION_CODE, verificationCode);
        ForgotPassword2_1DialogFragment dialogFragment = new ForgotPassword2_1DialogFragment();
        dialogFragment.setArguments(argument);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the window background and title and ignores outside touches, so only the buttons
        // or the back key close the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        View root = inflater.inflate(R.layout.cx_dialog_fragment_forgot_password_2_1, container);
        mPhone = root.findViewById(R.id.phone);
        mCode = root.findViewById(R.id.code);

        // The no-argument factory sets no arguments, so in that case the fields keep the layout's
        // text.
        Bundle argument = getArguments();
        if (argument != null) {
            mPhone.setText(argument.getString(ARGUMENT_PHONE));
            mCode.setText(argument.getString(ARGUMENT_VERIFICATION_CODE));
        }

        final Context context = getActivity().getApplicationContext();//获取应用级Context
        mSendCode = root.findViewById(R.id.sendCode);
        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is read at click time, so edits made after the dialog opened are sent;
                // the presenter validates it before any request.
                String phone = mPhone.getText().toString();
                mPresenter.requestVerificationCode(context, phone);
            }
        });
        root.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mPhone.getText().toString();
                String verificationCode = mCode.getText().toString();
                mPresenter.nextStep(context, phone, verificationCode);
            }
        });
        root.findViewById(R.id.back2login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.back2Login(context);
            }
        });
        // The quick sign-up link and its divider are hidden only when real-name verification is
        // shown, the verify time setting equals 1, an account is cached and real-name data is not;
        // in every other case the link forwards to the presenter.
        TextView speedSignUp = root.findViewById(R.id.speedSignUp);
        GameRealNameSettings settings = SDKInstance.getInstance().getGameRealNameSettings();
        if (settings.isShowVerify() && settings.getVerifyTime() == 1 && SDKInstance.getInstance().isAccountCached() && !SDKInstance.getInstance().isRealNameCached()) {
            //隐藏快捷注册入口
            speedSignUp.setVisibility(View.GONE);
            root.findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            speedSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.speedSignUp(context);
                }
            });
        }
        root.findViewById(R.id.phoneSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.phoneSignUp(context);
            }
        });

        return root;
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
        // Cancelling, for example with the back key, makes the presenter report an abandoned login
        // to the SDK callback.
        mPresenter.notifyDialogCancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Guarded because onResume dismisses a recreated dialog that never received a presenter.
        if (mPresenter != null) {
            mPresenter.notifyDialogDismiss();
        }
    }

    @Override
    public void setPresenter(ForgotPassword2_1Contract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void enableSendButton(boolean enable) {
        // Called by the presenter to lock the button while the countdown runs and to unlock it
        // when the countdown ends or the request is rejected.
        mSendCode.setEnabled(enable);
    }

    @Override
    public void updateSendButton(String text) {
        mSendCode.setText(text);
    }

    @Override
    public void showSetNewPasswordUi() {
        // Reuses an existing second-step dialog with this tag, otherwise creates one carrying the
        // current phone and code text; either way a fresh presenter is attached. The presenter's
        // nextStep calls this before dismissDialog.
        ForgotPassword2_2DialogFragment dialog = (ForgotPassword2_2DialogFragment) getFragmentManager().findFragmentByTag("ForgotPassword2_2Dialog");
        if (dialog == null) {
            dialog = ForgotPassword2_2DialogFragment.newInstance(mPhone.getText().toString(), mCode.getText().toString());
            dialog.show(getFragmentManager(), "ForgotPassword2_2Dialog");
        }
        ForgotPassword2_2Presenter.setup(mPresenter.getDataSource(), dialog);
    }

    @Override
    public void showLoginUi() {
        // Same find-or-create pattern as the second step: an existing login dialog is reused, and
        // a new LoginPresenter is always attached with this flow's data source.
        LoginDialogFragment dialog = (LoginDialogFragment) getFragmentManager().findFragmentByTag("LoginDialog");
        if (dialog == null) {
            dialog = LoginDialogFragment.newInstance();
            dialog.show(getFragmentManager(), "LoginDialog");
        }
        LoginPresenter.setup(mPresenter.getDataSource(), dialog);
    }

    @Override
    public void showSignUpUi() {
        SignUpDialogFragment dialog = (SignUpDialogFragment) getFragmentManager().findFragmentByTag("SignUpDialog");
        if (dialog == null) {
            dialog = SignUpDialogFragment.newInstance();
            dialog.show(getFragmentManager(), "SignUpDialog");
        }
        SignUpPresenter.setup(mPresenter.getDataSource(), dialog);
    }

    @Override
    public void showToastAtCenter(String text) {
        Activity activity = getActivity();
        // Returns silently when the fragment is detached, since a network callback can arrive
        // after the dialog has closed.
        if (activity == null) {
            return;
        }
        // A centred CustomToast, used by the presenter for the registration-success message.
        CustomToast toast = CustomToast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void showToast(String text) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAccountInfo(String account, String password) {
        // Shows the account and password generated by quick sign-up in a separate dialog on the
        // current activity.
        BackupInfoDialog dialog = new BackupInfoDialog(getActivity(), account, password);
        dialog.show();
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }
}
