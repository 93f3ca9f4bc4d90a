/*
 * Runs the sign-up flows behind SignUpContract.View: sending a verification code with a 60-second
 * resend countdown, registering by phone and code, quick registration with a local rate limit, and
 * going back to login. A successful registration stores the user locally and reports a login with
 * code 0 to the SDK callback. It then copies the server's real-name fields into the SDK's
 * RealNameInfo and either enters the game or shows the account details, before closing the dialog.
 * Inputs are checked locally first, and every failure ends in a toast.
 */
package com.welbedex.sdk.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.welbedex.sdk.data.User;
import com.welbedex.sdk.data.local.RealNameInfo;
import com.welbedex.sdk.data.local.UserEntity;
import com.welbedex.sdk.data.local.UsersLocalDataSource;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.RegisterParams;
import com.welbedex.sdk.data.remote.req.SendLogParams;
import com.welbedex.sdk.data.remote.req.VerificationCodeRequestParams;
import com.welbedex.sdk.data.remote.res.RegisterResult;
import com.welbedex.sdk.data.remote.res.VerificationCodeRequestResult;
import com.welbedex.sdk.internal.Constant;
import com.welbedex.sdk.internal.RecordSP;
import com.welbedex.sdk.internal.SDKCallback;
import com.welbedex.sdk.internal.SDKInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SignUpPresenter implements SignUpContract.Presenter {
    private UsersLocalDataSource mUsersLocalDataSource;
    private final SignUpContract.View mSignUpView;
    /**
     * Ticks once a second for 60 seconds and writes the remaining whole seconds to the button; for
     * example 42500 ms left shows 42s because of integer division. At the end it sets the resend
     * text and re-enables the button. releaseTimer sets the field to null once the dialog is
     * dismissed.
     */
    private CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mSignUpView.updateSendButton(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            mSignUpView.updateSendButton("重发");
            mSignUpView.enableSendButton(true);
        }
    };
    /**
     * The SDK callback is fetched once when the presenter is built, so logins and cancels reach
     * whichever callback was registered at that moment.
     */
    private final SDKCallback mCallback = SDKInstance.getInstance().getSDKCallback();

    /**
     * No reference is kept here; the constructor registers the presenter with the view, which then
     * holds it.
     */
    public static void setup(UsersLocalDataSource usersLocalDataSource,
                             SignUpContract.View signUpView) {
        new SignUpPresenter(usersLocalDataSource, signUpView);
    }

    private SignUpPresenter(
            UsersLocalDataSource usersLocalDataSource,
            SignUpContract.View signUpView) {
        mUsersLocalDataSource = usersLocalDataSource;
        mSignUpView = signUpView;
        mSignUpView.setPresenter(this);
    }

    @Override
    public void requestVerificationCode(Context context, String phone) {
        // An invalid number stops here with a toast, before the button is disabled or the
        // countdown starts.
        if (!isPhoneQualified(phone)) return;

        // The button is locked and the countdown started before the request is sent, so further
        // taps cannot send another request while one is pending; a network failure leaves the
        // countdown running to its end.
        mSignUpView.enableSendButton(false);
        mTimer.start();

        VerificationCodeRequestParams params =
                new VerificationCodeRequestParams(context);
        params.setPhone(phone);
        ActionCenter.toRequestVerificationCode(params, new ActionCenter.ResultCallback<VerificationCodeRequestResult>() {
            @Override
            public void onSuccess(VerificationCodeRequestResult result) {
                if (result.getCode() != Constant.ResponseCode_Success) {
                    String message = result.getMessage();
                    mSignUpView.showToast(message);

                    // A server-side rejection stops the countdown early. onFinish is called by
                    // hand so the button is re-enabled at once. The timer is released once the
                    // dialog is dismissed.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer.onFinish();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                mSignUpView.showToast(message);
            }
        });
    }

    @Override
    public void signUp(Context context, String phone, String verificationCode) {
        // Each check shows its own toast and stops the sign-up; the code is checked only for being
        // non-empty.
        if (!isPhoneQualified(phone)) return;
        if (!isVerificationCodeQualified(verificationCode)) return;

        RegisterParams params = new RegisterParams(context);
        params.setType(Constant.SignUp_Type_Phone);
        params.setPhone(phone);
        params.setVerificationCode(verificationCode);

        ActionCenter.toRegister(params, new ActionCenter.ResultCallback<RegisterResult>() {
            @Override
            public void onSuccess(RegisterResult result) {
                if (result.getCode() != Constant.ResponseCode_Success) {
                    String message = result.getMessage();
                    mSignUpView.showToast(message);
                } else {
                    String uid = result.getUid();
                    String account = result.getAccount();
                    String password = result.getPassword();
                    long timestamp = System.currentTimeMillis();
                    // The saved entry is stamped with the current time; the final false flag is
                    // the same on both registration paths.
                    UserEntity user = new UserEntity(uid, account, password, timestamp, false);
                    mUsersLocalDataSource.saveUser(user);

                    String token = result.getToken();
                    // Code 0 tells the SDK callback that the login succeeded with the new uid and
                    // token; notifyDialogCancel uses 1 for a cancelled dialog.
                    mCallback.onLogin(0, new User(uid, token));

                    mSignUpView.showToastAtCenter("注册成功");

                    // 更新实名信息
                    RealNameInfo info = SDKInstance.getInstance().getRealNameInfo();
                    info.setVerified(result.isRealNameVerified());
                    info.setAge(result.getAge());
                    info.setMinor(result.isMinor());
                    info.setReachRechargeThreshold(result.hasReachedRechargeThreshold());
                    // Phone sign-up enters the game directly with the returned credentials,
                    // passing false as the first argument, then closes the dialog, which stops the
                    // countdown through notifyDialogDismiss.
                    SDKInstance.getInstance().onEnterGame(false, result.getAccount(), result.getPassword());

                    mSignUpView.dismissDialog();
                }
            }

            @Override
            public void onFailure(String message) {
                mSignUpView.showToast(message);
            }
        });
    }

    @Override
    public void back2Login(Context context) {
        // Sends the login event log, shows the login dialog, then closes this one.
        sendLog(context, Constant.Event_Type_Login, Constant.Event_Source_Login_Phone);

        mSignUpView.showLoginUi();
        mSignUpView.dismissDialog();
    }

    @Override
    public void speedSignUp(Context context) {
        // The rate check also records this attempt, so it runs before anything else; a limited
        // attempt ends with a toast and sends no request.
        if (isLimited(context)) {
            mSignUpView.showToast("操作频繁，请稍后再试");
            return;
        }

        sendLog(context, Constant.Event_Type_Speed, Constant.Event_Source_Speed_Phone);
        RegisterParams params = new RegisterParams(context);
        // Quick registration sends no phone or code; the server returns the generated account and
        // password.
        params.setType(Constant.SignUp_Type_Speed);

        ActionCenter.toRegister(params, new ActionCenter.ResultCallback<RegisterResult>() {
            @Override
            public void onSuccess(RegisterResult result) {
                if (result.getCode() != Constant.ResponseCode_Success) {
                    String message = result.getMessage();
                    mSignUpView.showToast(message);
                } else {
                    String uid = result.getUid();
                    String account = result.getAccount();
                    String password = result.getPassword();
                    long timestamp = System.currentTimeMillis();
                    UserEntity user = new UserEntity(uid, account, password, timestamp, false);
                    mUsersLocalDataSource.saveUser(user);

                    String token = result.getToken();
                    mCallback.onLogin(0, new User(uid, token));

                    mSignUpView.showToastAtCenter("注册成功");

                    // 更新实名信息
                    RealNameInfo info = SDKInstance.getInstance().getRealNameInfo();
                    info.setVerified(result.isRealNameVerified());
                    info.setAge(result.getAge());
                    info.setMinor(result.isMinor());
                    info.setReachRechargeThreshold(result.hasReachedRechargeThreshold());

                    // When the server asks for the account to be shown, the account dialog opens
                    // instead of entering the game here; otherwise the game is entered at once, as
                    // in phone sign-up.
                    if (result.shouldShowAccount()) {
                        mSignUpView.showAccountInfo(account, password);
                    } else {
                        SDKInstance.getInstance().onEnterGame(false, result.getAccount(), result.getPassword());
                    }

                    mSignUpView.dismissDialog();
                }
            }

            @Override
            public void onFailure(String message) {
                mSignUpView.showToast(message);
            }
        });
    }

    @Override
    public void notifyDialogCancel() {
        // Code 1 with no user reports a cancelled login to the SDK callback.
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

    /**
     * 释放计数器
     */
    private void releaseTimer() {
        // Nulling the timer makes the rejection path in requestVerificationCode skip its manual
        // onFinish once the dialog is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private boolean isPhoneQualified(String phone) {
        if (TextUtils.isEmpty(phone)) {
            mSignUpView.showToast("请输入您的手机号码");
            return false;
        }

        // Only the length is checked, so any 11-character string such as 12345678901 passes, while
        // a 10-digit number is refused.
        if (phone.length() != 11) {
            mSignUpView.showToast("无法识别该手机号码");
            return false;
        }
        return true;
    }

    private boolean isVerificationCodeQualified(String verificationCode) {
        if (TextUtils.isEmpty(verificationCode)) {
            mSignUpView.showToast("请输入您的验证码");
            return false;
        }
        return true;
    }

    /**
     * Keeps up to five registration timestamps in preferences. With fewer than five stored, the
     * current time is added and the attempt is allowed. Otherwise the timestamps are sorted and
     * the newest five kept; the oldest of those is dropped and the current time added. The attempt
     * is limited if that oldest one is less than an hour old. Example: with attempts at 10:00,
     * 10:10, 10:20, 10:30 and 10:40, one at 10:50 is refused (50 minutes), while one at 11:05
     * would be allowed.
     */
    private boolean isLimited(Context context) {
        Set<String> times = RecordSP.getStringSet(context, RecordSP.KEY_REGISTER_TIMES);
        if (times == null) {
            times = new HashSet<String>();
        }
        int size = times.size();
        if (size < 5) {
            // Works on a copy, so the set returned by RecordSP is not changed in place before it
            // is saved again.
            times = new HashSet<String>(times);
            times.add(String.valueOf(System.currentTimeMillis()));
            RecordSP.putStringSet(context, RecordSP.KEY_REGISTER_TIMES, times);
            return false;
        }

        List<String> cache = new ArrayList<>(times);
        // Sorting the strings orders the timestamps as long as they all have the same number of
        // digits.
        Collections.sort(cache);
        int cacheSize = cache.size();
        if (cacheSize > 5) {
            cache = cache.subList(cacheSize - 5, cacheSize);
        }
        long first = Long.parseLong(cache.get(0));
        long current = System.currentTimeMillis();
        // The attempt is recorded even when it turns out to be limited, so the stored five always
        // end with the latest tap.
        cache.add(String.valueOf(current));
        cache.remove(0);
        RecordSP.putStringSet(context, RecordSP.KEY_REGISTER_TIMES, new HashSet<String>(cache));
        // HOUR_IN_MILLIS is 3,600,000 ms.
        return current - first < DateUtils.HOUR_IN_MILLIS;
    }

    /**
     * Has nothing to do; the view calls it each time it resumes with a presenter.
     */
    @Override
    public void start() {
    }

    private void sendLog(Context context, String event, String eventSource) {
        SDKInstance instance = SDKInstance.getInstance();
        // Logs only when the SDK allows logging and no account is cached yet; the request is sent
        // with a null callback and its result is ignored.
        if (instance.shouldSendLog() && !SDKInstance.getInstance().isAccountCached()) {
            SendLogParams params = new SendLogParams(context);
            params.setEventType(event);
            params.setEventSource(eventSource);
            params.setEventExt("");

            ActionCenter.toSendLog(params, null);
        }
    }
}
