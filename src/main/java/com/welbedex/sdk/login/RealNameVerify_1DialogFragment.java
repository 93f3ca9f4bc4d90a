/*
 * Shows a dialog where the user enters a real name and an ID card number and hands them to a
 * RealNameVerify_1Presenter created for it, which calls back through the View methods. newInstance
 * stores a string resource id for the top tip and a cancelable flag as arguments. onCreateView
 * reads both, builds the UI, and passes both back to the presenter with each submission. Existing
 * RealNameInfo prefills the fields and decides the button label.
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
import com.welbedex.sdk.data.local.RealNameInfo;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.utils.CustomToast;

public class RealNameVerify_1DialogFragment extends DialogFragment implements RealNameVerify_1Contract.View {
    public static final String TAG = "RealNameVerify_1DialogFragment";
    private RealNameVerify_1Contract.Presenter mPresenter;
    /**
     * Starts from the game setting but is forced false when real-name info already exists. It only
     * decides the submit button's label.
     */
    private boolean showBindPhone;
    private EditText mRealName;
    private EditText mIdCardNumber;
    private TextView mTopTip;

    /**
     * The values go into the argument Bundle so onCreateView can read them. topTip is a string
     * resource id, as the later setText(int) call uses it.
     */
    public static RealNameVerify_1DialogFragment newInstance(int topTip, boolean cancelable) {
        Bundle args = new Bundle();
        args.putInt("topTip", topTip);
        args.putBoolean("cancelable", cancelable);
        RealNameVerify_1DialogFragment dialogFragment = new RealNameVerify_1DialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        final int topTip = args.getInt("topTip");
        final boolean cancelable = args.getBoolean("cancelable");
        final Dialog dialog = getDialog();
        // The window gets a transparent background and no title bar, so only the inflated layout
        // shows. Touches outside never close it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        // A new presenter is created each time the view is built, bound to this fragment and its
        // hosting activity.
        mPresenter = new RealNameVerify_1Presenter(this, getActivity());
        View view = inflater.inflate(R.layout.cx_dialog_fragment_real_name_verify_1, container);
        Button close = view.findViewById(R.id.close);
        if(cancelable) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            close.setVisibility(View.GONE);
            // Returning true for the back key consumes it, so a non-cancelable dialog cannot be
            // closed with back. Other keys are handled normally.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        mTopTip = view.findViewById(R.id.top_tip);
        mTopTip.setText(topTip);
        mRealName = view.findViewById(R.id.user_real_name);
        mIdCardNumber = view.findViewById(R.id.id_card_number);
        Button next_step = view.findViewById(R.id.next_step);
        showBindPhone = SDKInstance.getInstance().getGameRealNameSettings().isShowBindPhone();
        RealNameInfo realNameInfo = SDKInstance.getInstance().getRealNameInfo();
        // Saved real-name details prefill both fields and force the plain verify label.
        if(realNameInfo != null) {
            showBindPhone = false;
            mRealName.setText(realNameInfo.getRealName());
            mIdCardNumber.setText(realNameInfo.getIdCardNumber());
        }

        if(showBindPhone) {
            next_step.setText(R.string.cx_next_step);
        } else {
            next_step.setText(R.string.cx_verify_button_tip);
        }

        next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed before verify; topTip and cancelable are passed along
                // unchanged.
                String realName = mRealName.getText().toString().trim();
                String idCardNumber = mIdCardNumber.getText().toString().trim();
                mPresenter.verify(getActivity(), realName, idCardNumber, topTip, cancelable);
            }
        });

        return view;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Acts on the Dialog itself rather than on the fragment's stored flag.
        getDialog().setCancelable(cancelable);
    }

    @Override
    public void setTopTip(String topTip) {
        // Replaces the resource-based tip with text supplied by the presenter.
        mTopTip.setText(topTip);
    }

    @Override
    public void showToast(String message) {
        // Skips the toast when the fragment is no longer attached to an activity, and uses the
        // application context.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToastAtCenter(String message) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Same detach check as showToast, but this CustomToast is shown centered on screen.
        CustomToast toast = CustomToast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

}
