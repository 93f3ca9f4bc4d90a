/*
 * Handles the first step of password recovery and the sign-up shortcuts shown beside it: input
 * checks, server requests through ActionCenter, and a 60-second resend countdown, with every
 * outcome reported back to the view. setup creates the presenter and registers it with the view,
 * which then forwards clicks here. A server reply counts as success only when its code equals
 * Constant.ResponseCode_Success; otherwise the server's message is shown as a toast. Successful
 * verification, navigation and quick sign-up each ask the view to open the next dialog first and
 * then dismiss the current one, and that dismissal comes back as notifyDialogDismiss, which
 * releases the timer.
 */
package com.welbedex.sdk.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.welbedex.sdk.data.User;
import com.welbedex.sdk.data.local.RealNameInfo;
import com.welbedex.sdk.data.local.UserEntity;
import com.welbedex.sdk.data.local.UsersLocalDataSource;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.RegisterParams;
import com.welbedex.sdk.data.remote.req.SendLogParams;
import com.welbedex.sdk.data.remote.req.VerificationCodeRequestParams;
import com.welbedex.sdk.data.remote.req.VerificationCodeValidationParams;
import com.welbedex.sdk.data.remote.res.RegisterResult;
import com.welbedex.sdk.data.remote.res.VerificationCodeRequestResult;
import com.welbedex.sdk.data.remote.res.VerificationCodeValidationResult;
import com.welbedex.sdk.internal.Constant;
import com.welbedex.sdk.internal.RecordSP;
import com.welbedex.sdk.internal.SDKCallback;
import com.welbedex.sdk.internal.SDKInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ForgotPassword2_1Presenter implements ForgotPassword2_1Contract.Presenter {
    private UsersLocalDataSource mUsersLocalDataSource;
    private final ForgotPassword2_1Contract.View mForgotPasswordView;
    private final SDKCallback mCallback;

    /**
     * Counts down 60 seconds in one-second ticks, writing the remaining whole seconds onto the
     * send button; for example 42500 ms left shows "42s". When it ends, the button reads "重发" and
     * is enabled again.
     */
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mForgotPasswordView.updateSendButton(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            mForgotPasswordView.updateSendButton("重发");
            mForgotPasswordView.enableSendButton(true);
        }
    };

    /**
     * The view holds the only reference to the new presenter, through the setPresenter call in the
     * constructor.
     */
    public static void setup(UsersLocalDataSource dataSource, ForgotPassword2_1Contract.View view) {
        new ForgotPassword2_1Presenter(dataSource, view);
    }

    private ForgotPassword2_1Presenter(UsersLocalDataSource dataSource, ForgotPassword2_1Contract.View view) {
        // The SDK callback is read once here and is used both for the quick sign-up login result
        // and for the cancel notification.
        mCallback = SDKInstance.getInstance().getSDKCallback();
        mUsersLocalDataSource = dataSource;
        mForgotPasswordView = view;
        mForgotPasswordView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void requestVerificationCode(Context context, String phone) {
        //判断手机号码
        if (!isPhoneQualified(phone)) {
            return;
        }

        // The button is disabled and the countdown started before the request is sent, so further
        // taps do nothing while it is in flight.
        mForgotPasswordView.enableSendButton(false);
        mTimer.start();

        VerificationCodeRequestParams params = new VerificationCodeRequestParams(context);
        params.setPhone(phone);
        ActionCenter.toRequestVerificationCode(params, new ActionCenter.ResultCallback<VerificationCodeRequestResult>() {
            @Override
            public void onSuccess(VerificationCodeRequestResult result) {
                // On a rejected request the countdown is stopped and onFinish is called directly,
                // so the button reads "重发" and is clickable at once instead of after 60 seconds.
                if (result.getCode() != Constant.ResponseCode_Success) {
                    String msg = result.getMessage();
                    mForgotPasswordView.showToast(msg);
                    // the timer is released once the dialog is dismissed
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer.onFinish();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A transport failure only shows the message; the countdown keeps running until it
                // ends on its own.
                mForgotPasswordView.showToast(msg);
            }
        });
    }

    @Override
    public void nextStep(Context context, final String phone, String verificationCode) {
        // Each check shows its own toast, so validation is sent only for an 11-character phone and
        // a non-empty code.
        if (!isPhoneQualified(phone)) {
            return;
        }
        if (!isVerificationCodeQualified(verificationCode)) {
            return;
        }

        VerificationCodeValidationParams params = new VerificationCodeValidationParams(context);
        params.setPhone(phone);
        params.setVerificationCode(verificationCode);
        ActionCenter.toValidateVerificationCode(params, new ActionCenter.ResultCallback<VerificationCodeValidationResult>() {
            @Override
            public void onSuccess(VerificationCodeValidationResult result) {
                if (result.getCode() != Constant.ResponseCode_Success) {
                    String msg = result.getMessage();
                    mForgotPasswordView.showToast(msg);
                } else {
                    // The next dialog is opened before this one is dismissed, because the view
                    // builds it from its own field text and fragment manager.
                    mForgotPasswordView.showSetNewPasswordUi();
                    mForgotPasswordView.dismissDialog();
                }
            }

            @Override
            public void onFailure(String msg) {
                mForgotPasswordView.showToast(msg);
            }
        });
    }

    @Override
    public void back2Login(Context context) {
        // Each navigation logs an event first, then opens the target dialog and closes this one.
        sendLog(context, Constant.Event_Type_Login, Constant.Event_Source_Login_Find);
        mForgotPasswordView.showLoginUi();
        mForgotPasswordView.dismissDialog();
    }

    @Override
    public void phoneSignUp(Context context) {
        sendLog(context, Constant.Event_Type_Phone, Constant.Event_Source_Phone_Find);
        mForgotPasswordView.showSignUpUi();
        mForgotPasswordView.dismissDialog();
    }

    @Override
    public void speedSignUp(Context context) {
        // Quick sign-up is refused with a toast when the rate limit applies; the check itself
        // records this attempt.
        if(isLimited(context)) {
            mForgotPasswordView.showToast("操作频繁，请稍后再试");
            return;
        }
        sendLog(context, Constant.Event_Type_Speed, Constant.Event_Source_Speed_Find);
        RegisterParams params = new RegisterParams(context);
        params.setType(Constant.SignUp_Type_Speed);
        ActionCenter.toRegister(params, new ActionCenter.ResultCallback<RegisterResult>() {
            @Override
            public void onSuccess(RegisterResult result) {
                if (result.getCode() != Constant.ResponseCode_Success) {
                    String msg = result.getMessage();
                    mForgotPasswordView.showToast(msg);
                } else {
                    String uid = result.getUid();
                    String account = result.getAccount();
                    String password = result.getPassword();
                    long registerTime = System.currentTimeMillis();
                    // The new account is stored locally, with the current time as its registration
                    // time, before the login is reported to the callback.
                    UserEntity user = new UserEntity(uid, account, password, registerTime, false);
                    mUsersLocalDataSource.saveUser(user);

                    String token = result.getToken();
                    mCallback.onLogin(0, new User(uid, token));
                    mForgotPasswordView.showToastAtCenter("注册成功");

                    // The shared real-name info is updated from the registration reply so it
                    // matches the newly created account.
                    RealNameInfo realNameInfo = SDKInstance.getInstance().getRealNameInfo();
                    realNameInfo.setVerified(result.isRealNameVerified());
                    realNameInfo.setAge(result.getAge());
                    realNameInfo.setMinor(result.isMinor());
                    realNameInfo.setReachRechargeThreshold(result.hasReachedRechargeThreshold());

                    // Either the generated credentials are shown to the user or the game is
                    // entered directly; in both cases this dialog then closes.
                    if (result.shouldShowAccount()) {
                        mForgotPasswordView.showAccountInfo(account, password);
                    } else {
                        SDKInstance.getInstance().onEnterGame(false, result.getAccount(), result.getPassword());
                    }
                    mForgotPasswordView.dismissDialog();
                }
            }

            @Override
            public void onFailure(String msg) {
                mForgotPasswordView.showToast(msg);
            }
        });
    }

    @Override
    public void notifyDialogCancel() {
        // A cancelled dialog reports onLogin with code 1 and no user.
        mCallback.onLogin(1, null);
    }

    @Override
    public void notifyDialogDismiss() {
        releaseTimer();
    }

    @Override
    public UsersLocalDataSource getDataSource() {
        return mUsersLocalDataSource;
    }

    private void releaseTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private boolean isPhoneQualified(String phone) {
        // The phone must be non-empty and exactly 11 characters long; only the length is checked,
        // not which characters are used.
        if (TextUtils.isEmpty(phone)) {
            mForgotPasswordView.showToast("请输入您的手机号码");
            return false;
        } else if (phone.length() != 11) {
            mForgotPasswordView.showToast("无法识别该手机号码");
            return false;
        }

        return true;
    }

    private boolean isVerificationCodeQualified(String verificationCode) {
        if (TextUtils.isEmpty(verificationCode)) {
            mForgotPasswordView.showToast("请输入您的验证码");
            return false;
        }

        return true;
    }

    // at most 5 quick registrations per hour
    private boolean isLimited(Context context) {
        // Keeps up to five registration times in RecordSP, as millisecond strings. With fewer than
        // five stored, the current time is added and the call is allowed. Once five exist, the
        // oldest is compared with now and replaced by now. Example: with times at 0, 10, 20, 30
        // and 40 minutes, an attempt at 50 minutes finds 50 − 0 < 60 and is refused, and the set
        // then holds 10 to 50.
        Set<String> times = RecordSP.getStringSet(context, RecordSP.KEY_REGISTER_TIMES);
        if (times == null) {
            times = new HashSet<>();
        }
        int size = times.size();
        if (size < 5) {
            // Copied so the set read from RecordSP is left unchanged; the copy with the new time
            // is what gets saved.
            times = new HashSet<>(times);
            times.add(String.valueOf(System.currentTimeMillis()));
            RecordSP.putStringSet(context, RecordSP.KEY_REGISTER_TIMES, times);
            return false;
        }
        List<String> list = new ArrayList<>(times);
        // String order matches time order while all stored times have the same number of digits.
        Collections.sort(list);
        int listSize = list.size();
        // Trims to the newest five, so the window spans exactly the last five recorded attempts.
        if (listSize > 5) {
            list = list.subList(listSize - 5, listSize);
        }
        long earliest = Long.parseLong(list.get(0));

        long latest = System.currentTimeMillis();
        list.add(String.valueOf(latest));
        list.remove(0);
        times = new HashSet<>(list);
        RecordSP.putStringSet(context, RecordSP.KEY_REGISTER_TIMES, times);

        // Refused when the oldest of the five kept times is less than one hour before now.
        if (latest - earliest < 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    private void sendLog(Context context, String eventType, String eventSource) {
        SDKInstance sdkInstance = SDKInstance.getInstance();
        // Logs only when logging is enabled and no account is cached; the request is sent with a
        // null callback and an empty extension field.
        if (sdkInstance.shouldSendLog() && !sdkInstance.isAccountCached()) {
            SendLogParams params = new SendLogParams(context);
            params.setEventType(eventType);
            params.setEventSource(eventSource);
            params.setEventExt("");
            ActionCenter.toSendLog(params, null);
        }
    }
}
