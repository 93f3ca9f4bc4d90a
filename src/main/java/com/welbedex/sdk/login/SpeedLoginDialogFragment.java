/*
 * Shows a full-width banner at the top of the screen while a saved account logs in automatically,
 * with a button to switch accounts. Callers first set a listener, which creates the presenter,
 * then call showDialog, which shows the banner and starts the presenter's delayed login. Closing
 * through dismissDialog stops the pending timer and request before the dismiss.
 */
package com.welbedex.sdk.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.sdk.R;
import com.welbedex.sdk.data.remote.req.LoginParams;
import com.welbedex.sdk.internal.SDKInstance;

public final class SpeedLoginDialogFragment extends DialogFragment implements SpeedLoginDialogContract.View {
    public static final String TAG = "SpeedLoginDialog";

    private TextView mTextView;
    private SpeedLoginDialogContract.Presenter mPresenter;

    public static SpeedLoginDialogFragment newInstance() {
        Bundle args = new Bundle();
        SpeedLoginDialogFragment fragment = new SpeedLoginDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnLoginListener(SpeedLoginDialogContract.OnLoginListener l) {
        // Must run before showDialog: this is where the presenter is created, and each call
        // replaces it with a new one tied to the given listener.
        mPresenter = new SpeedLoginDialogPresenter(this, l);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // No dimming behind the banner; it spans the width, wraps its height, sits at the top and
        // slides in with the CXTopSlide animation.
        params.dimAmount=0;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        params.windowAnimations = R.style.CXTopSlide;

        window.setAttributes(params);

        View view = inflater.inflate(R.layout.cx_dialog_speed_login, container);

        mTextView = view.findViewById(R.id.message);
        view.findViewById(R.id.switchAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.switchLogin();
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the no-title, full-screen dialog theme is in place before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.WelbeDexSDKTheme_DialogFullScreen);
    }

    @Override
    public void setMessage(String message) {
        mTextView.setText(message);
    }

    @Override
    public void dismissDialog() {
        mPresenter.stopLogin();
        dismiss();
    }

    @Override
    public void showToast(String message) {
        // Toasts on the SDK's current activity rather than through this fragment, so the toast
        // does not depend on the fragment still being attached.
        Activity activity = SDKInstance.getInstance().getCurrentActivity();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void showDialog(Activity activity, LoginParams params) {
        this.show(activity.getFragmentManager(), TAG);
        // The login starts only after show, and the request itself waits for the presenter's
        // three-second timer.
        mPresenter.startLogin(params, activity);
    }
}
