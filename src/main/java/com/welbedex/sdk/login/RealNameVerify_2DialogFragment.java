/*
 * Shows the phone-binding dialog and forwards its two button taps to RealNameVerify_2Presenter.
 * The presenter calls back through the View methods to update the send button, show toasts and
 * dismiss. The arguments carry a top-tip string resource and whether the user may close the
 * dialog; when they may not, the close button is hidden and the back key is swallowed. The
 * presenter is created in onCreateView, so each view creation gets a fresh one with its own
 * countdown timer.
 */
package com.welbedex.sdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.sdk.R;
import com.welbedex.sdk.utils.CustomToast;

public class RealNameVerify_2DialogFragment extends DialogFragment implements RealNameVerify_2Contract.View {

    public static final String TAG = "RealNameVerify_2DialogFragment";

    private TextView mTopTip;
    private Button mSendCodeBtn;
    private EditText mPhone;
    private EditText mCode;

    private RealNameVerify_2Contract.Presenter mPresenter;

    /**
     * topTip is a string resource ID later passed to TextView.setText(int), unlike setTopTip,
     * which takes text.
     */
    public static RealNameVerify_2DialogFragment newInstance(int topTip, boolean cancelable) {
        Bundle args = new Bundle();
        args.putInt("topTip", topTip);
        args.putBoolean("cancelable", cancelable);
        RealNameVerify_2DialogFragment fragment = new RealNameVerify_2DialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        boolean cancelable = args.getBoolean("cancelable");

        Dialog dialog = getDialog();
        // 背景透明
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 去掉标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击外部不使对话框消失
        dialog.setCanceledOnTouchOutside(false);

        mPresenter = new RealNameVerify_2Presenter(this);

        View rootView = inflater.inflate(R.layout.cx_dialog_fragment_real_name_verify_2, container);

        Button close = rootView.findViewById(R.id.close);
        if (cancelable) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            close.setVisibility(View.GONE);
            // Returning true for KEYCODE_BACK consumes the back key so the dialog cannot be closed
            // that way; all other keys fall through.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        mTopTip = rootView.findViewById(R.id.top_tip);
        mTopTip.setText(args.getInt("topTip"));

        mSendCodeBtn = rootView.findViewById(R.id.send_code);

        mPhone = rootView.findViewById(R.id.phone);
        mCode = rootView.findViewById(R.id.code);

        // Input is passed raw; the emptiness and length checks on the phone happen in the
        // presenter.
        mSendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhone.getText().toString();
                mPresenter.requestVerificationCode(getActivity(), phone);
            }
        });

        rootView.findViewById(R.id.verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhone.getText().toString();
                String code = mCode.getText().toString();
                // getActivity() is passed so the presenter can open the minor alert dialog through
                // this activity's fragment manager.
                mPresenter.bindPhone(getActivity(), phone, code);
            }
        });

        return rootView;
    }

    @Override
    public void setTopTip(String topTip) {
        mTopTip.setText(topTip);
    }

    @Override
    public void enableSendButton(boolean enabled) {
        mSendCodeBtn.setEnabled(enabled);
    }

    @Override
    public void updateSendButton(String text) {
        mSendCodeBtn.setText(text);
    }

    @Override
    public void showToast(String msg) {
        // Returns quietly once the fragment is detached, so a callback arriving after dismissal
        // shows nothing.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void showToastAtCenter(String msg) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Uses the project's CustomToast with the application context, centred on screen, for
        // success messages.
        CustomToast toast = CustomToast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }
}
