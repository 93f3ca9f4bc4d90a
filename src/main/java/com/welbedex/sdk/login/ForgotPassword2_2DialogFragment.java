/*
 * Shows the second step of password recovery as a dialog: the user types a new password twice and
 * submits it together with the phone and verification code handed over as arguments from the first
 * step. Clicks go to a presenter attached from outside through setPresenter, and the presenter
 * calls back to show toasts, the generated account info, or another dialog. Navigation to the
 * first step, login or sign-up reuses a dialog found by tag or creates one, then attaches a new
 * presenter sharing this presenter's data source.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.sdk.R;
import com.welbedex.sdk.data.local.GameRealNameSettings;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.utils.CustomToast;

public class ForgotPassword2_2DialogFragment extends DialogFragment implements ForgotPassword2_2Contract.View {
    /**
     * Same keys as the first step's dialog; newInstance writes them and onCreateView reads them.
     */
    private static final String ARGUMENT_PHONE = "PHONE";
    private static final String ARGUMENT_VERIFICATION_CODE = "VERIFICATION_CODE";

    private ForgotPassword2_2Contract.Presenter mPresenter;

    /**
     * Held from the arguments rather than shown in a field, so they can be sent with the reset
     * request and handed back to the first step.
     */
    private String phone;

    private String verificationCode;

    public static ForgotPassword2_2DialogFragment newInstance(String phone, String verificationCode) {
        Bundle argument = new Bundle();
        argument.putString(ARGUMENT_PHONE, phone);
        argument.putString(ARGUMENT_VERIFICATION_CODE, verificationCode);
        ForgotPassword2_2DialogFragment dialogFragment = new ForgotPassword2_2DialogFragment();
        dialogFragment.setArguments(argument);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // Only the buttons or the back key close the dialog; an outside touch does nothing.
        getDialog().setCanceledOnTouchOutside(false);

        // Without arguments, both values stay null and are passed on as null.
        Bundle argument = getArguments();
        if (argument != null) {
            phone = argument.getString(ARGUMENT_PHONE);
            verificationCode = argument.getString(ARGUMENT_VERIFICATION_CODE);
        }

        View root = inflater.inflate(R.layout.cx_dialog_fragment_forgot_password_2_2, container);
        final EditText edtPassword1 = root.findViewById(R.id.password1);
        final EditText edtPassword2 = root.findViewById(R.id.password2);

        final Context context = getActivity().getApplicationContext();//获取应用级Context
        root.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both entries are passed unchecked; comparing and validating them is left to the
                // presenter's resetPassword.
                String password1 = edtPassword1.getText().toString();
                String password2 = edtPassword2.getText().toString();
                //修改密码
                mPresenter.resetPassword(context, phone, verificationCode, password1, password2);
            }
        });
        root.findViewById(R.id.back2login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.back2Login(context);
            }
        });
        TextView speedSignUp = root.findViewById(R.id.speedSignUp);
        GameRealNameSettings settings = SDKInstance.getInstance().getGameRealNameSettings();
        // Quick sign-up and its divider are hidden under the same settings as on the first step;
        // otherwise the link forwards to the presenter.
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
        // Cancelling, for example with the back key, is reported to the presenter.
        mPresenter.notifyDialogCancel();
    }

    @Override
    public void setPresenter(ForgotPassword2_2Contract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showResetPasswordUi() {
        // Reopens the first step prefilled with the held phone and code when no dialog with that
        // tag exists, then attaches a fresh first-step presenter.
        ForgotPassword2_1DialogFragment dialog = (ForgotPassword2_1DialogFragment) getFragmentManager().findFragmentByTag("ForgotPassword2_1Dialog");
        if (dialog == null) {
            dialog = ForgotPassword2_1DialogFragment.newInstance(phone, verificationCode);
            dialog.show(getFragmentManager(), "ForgotPassword2_1Dialog");
        }
        ForgotPassword2_1Presenter.setup(mPresenter.getDataSource(), dialog);
    }

    @Override
    public void showLoginUi() {
        LoginDialogFragment dialog = (LoginDialogFragment) getFragmentManager().findFragmentByTag("LoginDialog");
        if (dialog == null) {
            dialog = LoginDialogFragment.newInstance();
            dialog.show(getFragmentManager(), "LoginDialog");
        }
        // The login presenter gets the same local user store this flow was set up with.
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
        // Returns silently when the fragment has been detached before a callback arrives.
        if (activity == null) {
            return;
        }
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
        // Shows the credentials generated by quick sign-up in a separate dialog built on the
        // current activity.
        BackupInfoDialog dialog = new BackupInfoDialog(getActivity(), account, password);
        dialog.show();
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }
}
