/*
 * Drives the last step of password recovery and the two sign-up shortcuts offered beside it. The
 * view receives this presenter through setPresenter during setup and then calls it for each
 * button. Each server call goes through ActionCenter with a callback; on a success code it writes
 * the account to the local user store, reports the login through the SDK callback with code 0 and
 * closes the dialog. Leaving for login or phone sign-up first sends an analytics event, then asks
 * the view to open the other screen. Quick sign-up is throttled by timestamps kept in RecordSP.
 */
package com.welbedex.sdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.welbedex.sdk.data.User;
import com.welbedex.sdk.data.local.RealNameInfo;
import com.welbedex.sdk.data.local.UserEntity;
import com.welbedex.sdk.data.local.UsersLocalDataSource;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.RegisterParams;
import com.welbedex.sdk.data.remote.req.ResetPasswordParams;
import com.welbedex.sdk.data.remote.req.SendLogParams;
import com.welbedex.sdk.data.remote.res.RegisterResult;
import com.welbedex.sdk.data.remote.res.ResetPasswordResult;
import com.welbedex.sdk.internal.Constant;
import com.welbedex.sdk.internal.RecordSP;
import com.welbedex.sdk.internal.SDKCallback;
import com.welbedex.sdk.internal.SDKInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ForgotPassword2_2Presenter implements ForgotPassword2_2Contract.Presenter {

    /**
     * Taken from the SDK singleton at construction; successful resets and sign-ups report the
     * login here with code 0.
     */
    private final SDKCallback mCallback;

    private UsersLocalDataSource mUsersLocalDataSource;

    private final ForgotPassword2_2Contract.View mForgotPasswordView;

    /**
     * The new presenter is not returned: its constructor registers it with the view, so the view
     * holds the reference.
     */
    public static void setup(UsersLocalDataSource localDataSource, ForgotPassword2_2Contract.View forgotPasswordView) {
        new ForgotPassword2_2Presenter(localDataSource, forgotPasswordView);
    }

    private ForgotPassword2_2Presenter(UsersLocalDataSource usersLocalDataSource, ForgotPassword2_2Contract.View forgotPasswordView) {
        mCallback = SDKInstance.getInstance().getSDKCallback();
        mUsersLocalDataSource = usersLocalDataSource;
        mForgotPasswordView = forgotPasswordView;

        // Runs after every field is assigned, so a view that calls back at once finds them ready.
        mForgotPasswordView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void resetPassword(final Context context, String phone, String code, String password, String repeat) {
        // Stops before any request when the passwords fail the checks; the helper has already
        // shown the reason.
        if (!isPasswordQualified(password, repeat)) {
            return;
        }

        // The repeat field is only compared, never sent.
        ResetPasswordParams params = new ResetPasswordParams(context);
        params.setPhone(phone);
        params.setPassword(password);
        params.setVerificationCode(code);
        ActionCenter.toResetPassword(params, new ActionCenter.ResultCallback<ResetPasswordResult>() {
            @Override
            public void onSuccess(ResetPasswordResult result) {
                int code = result.getCode();
                // A reply can reach onSuccess yet carry a failure code; then only the server's
                // message is shown and nothing is saved or logged in.
                if (code != Constant.ResponseCode_Success) {
                    String message = result.getMessage();
                    mForgotPasswordView.showToast(message);
                    return;
                }

                final String username = result.getAccount();
                // This is the password from the server reply, not the typed one; like code above,
                // it shadows the method parameter.
                final String password = result.getPassword();

                final String uid = result.getUid();
                // Updates the stored record for this uid or creates one; both branches stamp the
                // current time and clear the logout flag.
                mUsersLocalDataSource.getUser(uid, new UsersLocalDataSource.GetUserCallback() {
                    @Override
                    public void onUserLoaded(UserEntity user) {
                        user.setUsername(username);
                        user.setPassword(password);
                        user.setLastLogin(System.currentTimeMillis());
                        user.setLogout(false);
                        mUsersLocalDataSource.updateUser(user);
                    }

                    @Override
                    public void onDataNotAvailable() {
                        long lastLogin = System.currentTimeMillis();
                        UserEntity user = new UserEntity(uid, username, password, lastLogin, false);
                        mUsersLocalDataSource.saveUser(user);
                    }
                });
                // These steps sit outside the getUser callback, so they run right after getUser is
                // called, not after the record is written.
                String token = result.getToken();
                mCallback.onLogin(0, new User(uid, token));
                mForgotPasswordView.showToastAtCenter("密码重置成功");
                SDKInstance.getInstance().onEnterGame(false, username, password);
                mForgotPasswordView.dismissDialog();
            }

            @Override
            public void onFailure(String cause) {
                mForgotPasswordView.showToast(cause);
            }
        });
    }

    @Override
    public void back2Login(Context context) {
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
    public void speedSignUp(final Context context) {
        // The throttle check records this attempt before deciding, so even a refused tap counts.
        if (isLimited(context)) {
            mForgotPasswordView.showToast("操作频繁，请稍后再试");
            return;
        }
        sendLog(context, Constant.Event_Type_Speed, Constant.Event_Source_Speed_Find);
        RegisterParams params = new RegisterParams(context);
        params.setType(Constant.SignUp_Type_Speed);
        ActionCenter.toRegister(params, new ActionCenter.ResultCallback<RegisterResult>() {
            @Override
            public void onSuccess(RegisterResult result) {
                int code = result.getCode();
                if (code != Constant.ResponseCode_Success) {
                    String message = result.getMessage();
                    mForgotPasswordView.showToast(message);
                    return;
                }

                String uid = result.getUid();
                String username = result.getAccount();
                String password = result.getPassword();

                long lastLogin = System.currentTimeMillis();
                // Unlike the reset path, the new account is saved as a new record with no lookup
                // by uid.
                UserEntity user = new UserEntity(uid, username, password, lastLogin, false);
                mUsersLocalDataSource.saveUser(user);

                String token = result.getToken();
                mCallback.onLogin(0, new User(uid, token));
                mForgotPasswordView.showToastAtCenter("注册成功");

                //保存实名相关数据
                RealNameInfo realNameInfo = SDKInstance.getInstance().getRealNameInfo();
                // The reply's real-name state is written onto the RealNameInfo held by the SDK
                // singleton, so it outlives this dialog.
                realNameInfo.setVerified(result.isRealNameVerified());
                realNameInfo.setAge(result.getAge());
                realNameInfo.setMinor(result.isMinor());
                realNameInfo.setReachRechargeThreshold(result.hasReachedRechargeThreshold());

                // When the server asks for the account to be shown, the view displays username and
                // password and the game is not entered here; otherwise the game is entered
                // directly. The dialog closes in both cases.
                if (result.shouldShowAccount()) {
                    mForgotPasswordView.showAccountInfo(username, password);
                } else {
                    SDKInstance.getInstance().onEnterGame(false, result.getAccount(), result.getPassword());
                }
                mForgotPasswordView.dismissDialog();
            }

            @Override
            public void onFailure(String cause) {
                mForgotPasswordView.showToast(cause);
            }
        });
    }

    @Override
    public void notifyDialogCancel() {
        // Cancelling goes back to the reset-password screen before this dialog closes.
        mForgotPasswordView.showResetPasswordUi();
        mForgotPasswordView.dismissDialog();
    }

    @Override
    public UsersLocalDataSource getDataSource() {
        return mUsersLocalDataSource;
    }

    /**
     * Checks run in order: empty password, empty repeat, mismatch; the first failure shows its
     * message and returns false. TextUtils.isEmpty treats null like an empty string.
     */
    private boolean isPasswordQualified(String password, String repeat) {
        if (TextUtils.isEmpty(password)) {
            mForgotPasswordView.showToast("请输入新密码");
            return false;
        } else if (TextUtils.isEmpty(repeat)) {
            mForgotPasswordView.showToast("请确认新密码");
            return false;
        } else if (!password.equals(repeat)) {
            mForgotPasswordView.showToast("两次输入的密码不一致");
            return false;
        }

        return true;
    }

    /**
     * Allows quick sign-up unless the oldest of the five most recent recorded attempts is less
     * than an hour old. Times are millisecond strings in a set, so two calls in the same
     * millisecond count once. Once full, the stored set holds five entries.
     */
    private boolean isLimited(Context context) {
        Set<String> times = RecordSP.getStringSet(context, RecordSP.KEY_REGISTER_TIMES);
        if (times == null) {
            times = new HashSet<>();
        }
        int size = times.size();
        // Fewer than five stored times: record this one and allow, so from an empty record the
        // first five calls always pass.
        if (size < 5) {
            // Adds to a fresh copy rather than to the set that was read.
            times = new HashSet<>(times);
            times.add(String.valueOf(System.currentTimeMillis()));
            RecordSP.putStringSet(context, RecordSP.KEY_REGISTER_TIMES, times);
            return false;
        }
        List<String> timesList = new ArrayList<>(times);
        // Sorts as strings, which matches time order while every stored value has the same number
        // of digits.
        Collections.sort(timesList);
        int listSize = timesList.size();
        if (listSize > 5) {
            timesList = timesList.subList(listSize - 5, listSize);
        }

        // Example: stored 10:00, 10:10, 10:20, 10:30, 10:40 and now 10:50 gives 3,000,000 ms,
        // under 3,600,000, so the call is refused; at 11:05 the oldest is 10:10 and 55 minutes
        // still refuses, while at 11:15 it passes.
        long earliest = Long.parseLong(timesList.get(0));
        long latest = System.currentTimeMillis();
        // The window slides: the new time joins and the oldest drops, leaving five stored.
        timesList.add(String.valueOf(latest));
        timesList.remove(0);

        RecordSP.putStringSet(context, RecordSP.KEY_REGISTER_TIMES, new HashSet<>(timesList));

        if (latest - earliest < 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    private void sendLog(Context context, String action, String des) {
        SDKInstance instance = SDKInstance.getInstance();
        // Events go out only when logging is on and no account is cached; the null callback means
        // the result is not observed.
        if (instance.shouldSendLog() && !instance.isAccountCached()) {
            SendLogParams params = new SendLogParams(context);
            params.setEventType(action);
            params.setEventSource(des);
            params.setEventExt("");
            ActionCenter.toSendLog(params, null);
        }
    }
}
