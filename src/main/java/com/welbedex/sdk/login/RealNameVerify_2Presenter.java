/*
 * Drives the phone-binding step that follows a verified real name: it sends verification codes
 * with a 60-second resend countdown and binds the phone to the current account. bindPhone first
 * looks up the stored credentials of the SDK's current user, then doBindPhone sends them along
 * with the phone and code. On completion it shows the minor alert or a success toast. That choice
 * uses the RealNameInfo that RealNameVerify_1Presenter stored before opening this dialog. It then
 * stops the timer and dismisses the view.
 */
package com.welbedex.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.welbedex.sdk.data.User;
import com.welbedex.sdk.data.local.UserEntity;
import com.welbedex.sdk.data.local.UsersLocalDataSource;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.BindPhoneParams;
import com.welbedex.sdk.data.remote.req.VerificationCodeRequestParams;
import com.welbedex.sdk.data.remote.res.BindPhoneResult;
import com.welbedex.sdk.data.remote.res.VerificationCodeRequestResult;
import com.welbedex.sdk.internal.Constant;
import com.welbedex.sdk.internal.SDKInstance;

public class RealNameVerify_2Presenter implements RealNameVerify_2Contract.Presenter {

    private RealNameVerify_2Contract.View mBindPhoneView;
    /**
     * Counts down 60 seconds in one-second ticks, writing the seconds left onto the send button
     * (e.g. "59s"); on finish it relabels the button for resend and re-enables it.
     */
    private CountDownTimer mTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mBindPhoneView.updateSendButton(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            mBindPhoneView.updateSendButton("重发");
            mBindPhoneView.enableSendButton(true);
        }
    };

    RealNameVerify_2Presenter(RealNameVerify_2Contract.View bindPhoneView) {
        mBindPhoneView = bindPhoneView;
    }

    @Override
    public void requestVerificationCode(Context context, String phone) {
        if (!isPhoneQualified(phone)) {
            return;
        }

        // The button is disabled and the countdown started before the request is sent, so the
        // button stays unusable for 60 seconds even while the request is pending.
        mBindPhoneView.enableSendButton(false);
        mTimer.start();

        VerificationCodeRequestParams params = new VerificationCodeRequestParams(context);
        params.setPhone(phone);
        ActionCenter.toRequestVerificationCode(params, new ActionCenter.ResultCallback<VerificationCodeRequestResult>() {

            @Override
            public void onSuccess(VerificationCodeRequestResult result) {
                // On a server-side rejection, stopTimer ends the countdown at once so the user can
                // retry; a network failure only toasts and leaves the countdown running.
                if (result.getCode() != Constant.ResponseCode_Success) {
                    String msg = result.getMessage();
                    mBindPhoneView.showToast(msg);
                    stopTimer();
                }
            }

            @Override
            public void onFailure(String msg) {
                mBindPhoneView.showToast(msg);
            }
        });
    }

    @Override
    public void bindPhone(final Activity activity, final String phone, final String verificationCode) {
        if (!isPhoneQualified(phone)) {
            return;
        }

        if (!isVerificationCodeQualified(verificationCode)) {
            return;
        }

        final User currentUser = SDKInstance.getInstance().getUser();

        UsersLocalDataSource.getInstance(activity).getUser(
                currentUser.getUid(),
                new UsersLocalDataSource.GetUserCallback() {

                    @Override
                    public void onUserLoaded(UserEntity user) {
                        String username = user.getUsername();
                        String password = user.getPassword();
                        // Uses the stored username and password when the local record exists;
                        // otherwise the UID is sent as the account with a null password.
                        doBindPhone(activity, phone, verificationCode, username, password);
                    }

                    @Override
                    public void onDataNotAvailable() {
                        doBindPhone(activity, phone, verificationCode, currentUser.getUid(), null);
                    }
                });
    }

    private void doBindPhone(final Activity activity, final String phone, final String verificationCode, String username, String password) {

        BindPhoneParams params = new BindPhoneParams(activity);
        params.setAccount(username);
        params.setPassword(password);
        params.setPhone(phone);
        params.setVerificationCode(verificationCode);

        ActionCenter.toBindPhone(params, new ActionCenter.ResultCallback<BindPhoneResult>() {

            @Override
            public void onSuccess(BindPhoneResult result) {

                int code = result.getCode();
                Log.d("toBindPhone", "onSuccess: " + code);
                // Success and three specific bind-phone fail codes all end the flow the same way;
                // any other code only shows the server message and keeps the dialog open.
                if (code == Constant.ResponseCode_Success || code == Constant.ResponseCode_Fail_BindPhone1 || code == Constant.ResponseCode_Fail_BindPhone2 || code == Constant.ResponseCode_Fail_BindPhone3) {
                    // Reads the RealNameInfo that RealNameVerify_1Presenter.verify stored before
                    // it opened this dialog.
                    if (SDKInstance.getInstance().getRealNameInfo().isMinor()) {
                        // 显示防沉迷弹窗
                        showMinorAlertDialog(activity);
                    } else {
                        mBindPhoneView.showToastAtCenter("实名认证成功");
                    }
                    // Releasing the timer before dismissing stops further ticks from updating a
                    // dismissed view.
                    releaseTimer();
                    mBindPhoneView.dismissDialog();
                } else {
                    mBindPhoneView.showToast(result.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                mBindPhoneView.showToast(msg);
            }
        });
    }

    private void showMinorAlertDialog(Activity activity) {
        RealNameVerify_3DialogFragment rnv3Dialog =
                (RealNameVerify_3DialogFragment) activity.getFragmentManager().findFragmentByTag(RealNameVerify_3DialogFragment.TAG);
        if (rnv3Dialog == null) {
            rnv3Dialog = RealNameVerify_3DialogFragment.newInstance();
            rnv3Dialog.show(activity.getFragmentManager(), RealNameVerify_3DialogFragment.TAG);
        }
    }

    private void stopTimer() {
        // cancel() suppresses the automatic onFinish, so onFinish is called directly to restore
        // the button label and enable the button.
        mTimer.cancel();
        mTimer.onFinish();
    }

    private void releaseTimer() {
        // Nulling the timer makes a second call do nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private boolean isPhoneQualified(String phone) {
        if (TextUtils.isEmpty(phone)) {
            mBindPhoneView.showToast("请输入您的手机号码");
            return false;
        }

        // Only emptiness and an exact length of 11 are checked, not the characters; e.g. a
        // 7-character entry is rejected, and any 11-character string passes.
        if (phone.length() != 11) {
            mBindPhoneView.showToast("无法识别该手机号码");
            return false;
        }

        return true;
    }

    private boolean isVerificationCodeQualified(String verificationCode) {
        if (TextUtils.isEmpty(verificationCode)) {
            mBindPhoneView.showToast("请输入您的验证码");
            return false;
        }

        return true;
    }
}
