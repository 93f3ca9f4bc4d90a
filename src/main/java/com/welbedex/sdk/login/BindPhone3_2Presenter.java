/*
 * Drives the code-entry step. It validates the phone (non-empty, exactly 11 characters) and the
 * code, then requests a verification code or submits the binding through ActionCenter, mapping
 * each response code to view updates. A 60-second countdown disables the send button and shows the
 * seconds left, restoring it when done or when the code request is rejected. A bind sends the
 * setup account and password with the phone and code. Success closes the dialog,
 * ResponseCode_Fail_BindPhone2 hands over to the failure dialog, and other codes show the server
 * message. notifyDialogDismiss cancels and drops the timer.
 */
package com.welbedex.sdk.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.BindPhoneParams;
import com.welbedex.sdk.data.remote.req.VerificationCodeRequestParams;
import com.welbedex.sdk.data.remote.res.BindPhoneResult;
import com.welbedex.sdk.data.remote.res.VerificationCodeRequestResult;
import com.welbedex.sdk.internal.Constant;

public class BindPhone3_2Presenter implements BindPhone3_2Contract.Presenter {

    private final BindPhone3_2Contract.View mBindPhoneView;

    private String mAccount;

    private String mPassword;

    private CountDownTimer mTimer;

    public static void setup(String account, String password, BindPhone3_2Contract.View view) {
        new BindPhone3_2Presenter(account, password, view);
    }

    private BindPhone3_2Presenter(String account, String password, BindPhone3_2Contract.View view) {
        mAccount = account;
        mPassword = password;
        mBindPhoneView = view;
        mBindPhoneView.setPresenter(this);

        // Created once per presenter. With 45300 ms left the button shows "45s"; onFinish shows
        // the resend label and re-enables the button.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBindPhoneView.updateSendButton(String.valueOf(millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                mBindPhoneView.updateSendButton("重发");
                mBindPhoneView.enableSendButton(true);
            }
        };
    }

    @Override
    public void start() {

    }

    @Override
    public void requestVerificationCode(Context context, String phone) {
        if (!isPhoneQualified(phone)) {
            return;
        }
        // The button is disabled and the countdown started before the network call, so further
        // taps can't send another request while this one is pending.
        mBindPhoneView.enableSendButton(false);
        mTimer.start();

        VerificationCodeRequestParams requestParams = new VerificationCodeRequestParams(context);
        requestParams.setPhone(phone);

        ActionCenter.ResultCallback<VerificationCodeRequestResult> callback = new ActionCenter.ResultCallback<VerificationCodeRequestResult>() {
            @Override
            public void onSuccess(VerificationCodeRequestResult result) {
                // Success needs no action because the countdown is already running.
                switch (result.getCode()) {
                    case Constant.ResponseCode_Success: {
                        // do nothing
                        break;
                    }
                    default: {
                        String msg = result.getMessage();
                        mBindPhoneView.showToast(msg);
                        // 停止计时，倒计时归零; the timer is released once the dialog is dismissed
                        if (mTimer != null) {
                            mTimer.cancel();
                            // Calling onFinish directly resets the label and re-enables the button
                            // at once. Cancel alone would leave the button disabled with the last
                            // count showing.
                            mTimer.onFinish();
                        }
                        break;
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A transport failure only shows a toast. The countdown keeps running, so the
                // button stays disabled until it ends.
                mBindPhoneView.showToast(msg);
            }
        };

        ActionCenter.toRequestVerificationCode(requestParams, callback);
    }

    @Override
    public void bind(Context context, String phone, String code) {
        // The checks run in order and stop at the first failure, so only one toast appears.
        if (!isPhoneQualified(phone)) {
            return;
        }
        if (!isVerificationCodeQualified(code)) {
            return;
        }

        BindPhoneParams bindPhoneParams = new BindPhoneParams(context);
        // The account and password come from setup, not from the view.
        bindPhoneParams.setAccount(mAccount);
        bindPhoneParams.setPassword(mPassword);
        bindPhoneParams.setPhone(phone);
        bindPhoneParams.setVerificationCode(code);

        ActionCenter.ResultCallback<BindPhoneResult> callback = new ActionCenter.ResultCallback<BindPhoneResult>() {
            @Override
            public void onSuccess(BindPhoneResult bindPhoneResult) {
                int code = bindPhoneResult.getCode();
                switch (code) {
                    case Constant.ResponseCode_Success: {
                        mBindPhoneView.showToastAtCenter("绑定成功");
                        mBindPhoneView.dismissDialog();

                        break;
                    }
                    case Constant.ResponseCode_Fail_BindPhone2: {
                        // The failure dialog is opened before this one is dismissed, while the
                        // fragment manager is still reachable.
                        mBindPhoneView.showBindFailedPhoneUi(mAccount, mPassword);
                        mBindPhoneView.dismissDialog();

                        break;
                    }
                    // Any other code leaves the dialog open for another try.
                    default: {
                        String msg = bindPhoneResult.getMessage();
                        mBindPhoneView.showToast(msg);
                        break;
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                mBindPhoneView.showToast(msg);
            }
        };

        ActionCenter.toBindPhone(bindPhoneParams, callback);
    }

    @Override
    public void notifyDialogDismiss() {
        releaseTimer();
    }

    /**
     * Afterwards mTimer is null.
     */
    private void releaseTimer() {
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
        // Only the length is checked: any 11 characters pass. An entry of 10 or 12 characters gets
        // the not-recognised toast.
        if (phone.length() != 11) {
            mBindPhoneView.showToast("无法识别该手机号码");
            return false;
        }
        return true;
    }

    private boolean isVerificationCodeQualified(String code) {
        // The code gets no format or length check, only an emptiness check.
        if (TextUtils.isEmpty(code)) {
            mBindPhoneView.showToast("请输入您的验证码");
            return false;
        }
        return true;
    }

}
