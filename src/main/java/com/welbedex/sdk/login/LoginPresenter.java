/*
 * Drives the login dialog. It loads saved accounts from the local data source into the view and
 * lets the user pick or delete one. It also submits account/password logins and one-tap speed
 * registrations through ActionCenter. A successful response does four things: it updates the
 * shared RealNameInfo held by SDKInstance, stores or refreshes the account locally, reports code 0
 * with a User to the SDK callback, and closes the dialog. Cancelling reports code 1. loadUsers
 * must run before openSelection or deleteUser, because both use the list that loadUsers stores.
 */
package com.welbedex.sdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.welbedex.sdk.data.User;
import com.welbedex.sdk.data.local.GameRealNameSettings;
import com.welbedex.sdk.data.local.RealNameInfo;
import com.welbedex.sdk.data.local.UserEntity;
import com.welbedex.sdk.data.local.UsersLocalDataSource;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.LoginParams;
import com.welbedex.sdk.data.remote.req.RegisterParams;
import com.welbedex.sdk.data.remote.req.SendLogParams;
import com.welbedex.sdk.data.remote.res.LoginResult;
import com.welbedex.sdk.data.remote.res.RegisterResult;
import com.welbedex.sdk.internal.Constant;
import com.welbedex.sdk.internal.RecordSP;
import com.welbedex.sdk.internal.SDKCallback;
import com.welbedex.sdk.internal.SDKInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginPresenter implements LoginContract.Presenter {
    /**
     * SDK-wide callback, fetched once at construction; it receives every onLogin result from this
     * presenter.
     */
    private final SDKCallback mCallback;
    private final LoginContract.View mLoginView;
    private UsersLocalDataSource mUsersLocalDataSource;
    /**
     * In-memory copy of the saved accounts. It stays null until the loadUsers callback assigns it,
     * and deleteUser edits it together with the data source.
     */
    private List<UserEntity> mUsers;

    /**
     * Only the view keeps a reference to the new presenter, which it receives through setPresenter
     * in the constructor.
     */
    public static void setup(UsersLocalDataSource usersRepository,
                             LoginContract.View loginView) {
        new LoginPresenter(usersRepository, loginView);
    }

    private LoginPresenter(UsersLocalDataSource usersLocalDataSource,
                           LoginContract.View loginView) {
        mCallback = SDKInstance.getInstance().getSDKCallback();
        mUsersLocalDataSource = usersLocalDataSource;
        mLoginView = loginView;
        mLoginView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void loadUsers() {
        mUsersLocalDataSource.getUsers(new UsersLocalDataSource.LoadUsersCallback() {
            @Override
            public void onUsersLoaded(List<UserEntity> users) {
                mUsers = users;
                // The first entry is treated as the current account and prefilled. The dropdown
                // arrow is shown only when at least one account exists.
                if (mUsers.isEmpty()) {
                    mLoginView.hideArrow();
                } else {
                    UserEntity currentUser = users.get(0);
                    String username = currentUser.getUsername();
                    String password = currentUser.getPassword();

                    mLoginView.fillLoginUi(username, password);
                    mLoginView.showArrow();
                }
            }

            @Override
            public void onDataNotAvailable() {
                mLoginView.hideArrow();
            }
        });
    }

    @Override
    public void openSelection() {
        mLoginView.showUsernameDropdownList(mUsers);
    }

    @Override
    public void changeCurrentUser(UserEntity user) {
        String username = user.getUsername();
        String password = user.getPassword();
        mLoginView.fillLoginUi(username, password);
        mLoginView.hideUsernameDropdownList();
    }

    @Override
    public void deleteUser(UserEntity user) {
        // Removes the account from persistent storage and from the in-memory list. When the last
        // account goes, both the dropdown and its arrow are hidden; otherwise the list is redrawn.
        mUsersLocalDataSource.removeUser(user);
        mUsers.remove(user);
        if (mUsers.isEmpty()) {
            mLoginView.hideUsernameDropdownList();
            mLoginView.hideArrow();
        } else {
            mLoginView.refillUsernameList(mUsers);
        }
    }

    @Override
    public void login(Context context, String username, String password) {
        // An empty username or password shows a toast and stops before any request is sent.
        if (!isUserNameQualified(username)) return;
        if (!isPasswordQualified(password)) return;

        LoginParams params = new LoginParams(context);
        // A username beginning with Constant.Prefix_Account is sent as Login_Type_Account;
        // anything else is sent as Login_Type_Phone.
        params.setLoginType(username.startsWith(Constant.Prefix_Account) ? Constant.Login_Type_Account : Constant.Login_Type_Phone);
        params.setAccount(username);
        params.setPassword(password);
        ActionCenter.toLogin(params, new ActionCenter.ResultCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult result) {
                // A delivered response can still be a failure: any code other than
                // ResponseCode_Success only shows the server's message.
                if (result.getCode() != Constant.ResponseCode_Success) {
                    String message = result.getMessage();
                    mLoginView.showToast(message);
                } else {
                    RealNameInfo realNameInfo = SDKInstance.getInstance().getRealNameInfo();
                    GameRealNameSettings gameRealNameSettings = SDKInstance.getInstance().getGameRealNameSettings();
                    // The shared RealNameInfo is created on first use. It is then overwritten with
                    // the verified, age, minor and recharge-threshold values from this response.
                    if (realNameInfo == null) {
                        realNameInfo = new RealNameInfo(null, null);
                        SDKInstance.getInstance().setRealNameInfo(realNameInfo);
                    }

                    realNameInfo.setVerified(result.isRealNameVerified());
                    realNameInfo.setAge(result.getAge());
                    realNameInfo.setMinor(result.isMinor());
                    realNameInfo.setReachRechargeThreshold(result.hasReachedRechargeThreshold());

                    // The AND keeps the bind-phone prompt only if both the game settings and the
                    // server allow it, so the server can switch it off but never on. For example,
                    // settings true and server false gives false.
                    gameRealNameSettings.setShowBindPhone(result.isShowBind() && gameRealNameSettings.isShowBindPhone());

                    final String username = result.getAccount();
                    final String password = result.getPassword();
                    final String uid = result.getUid();
                    // Looks up the account by uid. An existing record gets the returned
                    // credentials, a fresh last-login time and logout cleared; an unknown uid is
                    // saved as a new entry. In both cases the credentials stored are those the
                    // server returned, not the typed ones.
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
                            UserEntity newUser = new UserEntity(uid, username, password, lastLogin, false);
                            mUsersLocalDataSource.saveUser(newUser);
                        }
                    });

                    String token = result.getToken();
                    // Code 0 with a User carrying the uid and token reports success to the SDK
                    // callback.
                    mCallback.onLogin(0, new User(uid, token));
                    mLoginView.showToastAtCenter("\u767b\u5f55\u6210\u529f");

                    SDKInstance.getInstance().onEnterGame(false, result.getAccount(), result.getPassword());

                    mLoginView.dismissDialog();
                }
            }

            @Override
            public void onFailure(String message) {
                mLoginView.showToast(message);
            }
        });
    }

    @Override
    public void resetPassword(Context context) {
        // The event is logged before the reset screen is requested, and this dialog is dismissed
        // last.
        sendLog(context, Constant.Event_Type_Find, Constant.Event_Source_Find_Login);

        mLoginView.showResetPasswordUi();
        mLoginView.dismissDialog();
    }

    @Override
    public void phoneSignUp(Context context) {
        sendLog(context, Constant.Event_Type_Phone, Constant.Event_Source_Phone_Login);

        mLoginView.showSignUpUi();
        mLoginView.dismissDialog();
    }

    @Override
    public void speedSignUp(Context context) {
        // The throttle check runs first and already records this attempt. A blocked attempt, or
        // one whose request later fails, therefore still counts toward the limit.
        if (isLimited(context)) {
            mLoginView.showToast("\u64cd\u4f5c\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }

        sendLog(context, Constant.Event_Type_Speed, Constant.Event_Source_Speed_Login);

        RegisterParams params = new RegisterParams(context);
        params.setType(Constant.SignUp_Type_Speed);
        ActionCenter.toRegister(params, new ActionCenter.ResultCallback<RegisterResult>() {
            @Override
            public void onSuccess(RegisterResult result) {
                if(result.getCode() != Constant.ResponseCode_Success){
                    String message = result.getMessage();
                    mLoginView.showToast(message);
                } else {
                    String uid = result.getUid();
                    String username = result.getAccount();
                    String password = result.getPassword();
                    long lastLogin = System.currentTimeMillis();
                    // A speed registration always saves a new local entry for the returned uid,
                    // whereas login updates an existing one when found.
                    UserEntity user = new UserEntity(uid, username, password, lastLogin, false);
                    mUsersLocalDataSource.saveUser(user);
                    String token = result.getToken();
                    mCallback.onLogin(0, new User(uid, token));
                    mLoginView.showToastAtCenter("\u6ce8\u518c\u6210\u529f");

                    RealNameInfo realNameInfo = SDKInstance.getInstance().getRealNameInfo();
                    if (realNameInfo == null) {
                        realNameInfo = new RealNameInfo(null, null);
                        SDKInstance.getInstance().setRealNameInfo(realNameInfo);
                    }
                    realNameInfo.setVerified(result.isRealNameVerified());
                    realNameInfo.setAge(result.getAge());
                    realNameInfo.setMinor(result.isMinor());
                    realNameInfo.setReachRechargeThreshold(result.hasReachedRechargeThreshold());

                    // When the server asks for the generated credentials to be shown, the account
                    // info screen opens and onEnterGame is not called here. Otherwise the game is
                    // entered directly.
                    if (result.shouldShowAccount()) {
                        mLoginView.showAccountInfo(username, password);
                    } else {
                        SDKInstance.getInstance().onEnterGame(false, result.getAccount(), result.getPassword());
                    }

                    mLoginView.dismissDialog();
                }
            }

            @Override
            public void onFailure(String message) {
                mLoginView.showToast(message);
            }
        });
    }

    @Override
    public void notifyDialogCancel() {
        // Code 1 with no user signals cancellation, as opposed to the 0 sent after a successful
        // login or registration.
        mCallback.onLogin(1, null);
    }

    @Override
    public UsersLocalDataSource getDataSource() {
        return mUsersLocalDataSource;
    }

    /**
     * TextUtils.isEmpty rejects both null and empty strings; whitespace-only input passes.
     */
    private boolean isUserNameQualified(String username) {
        if (TextUtils.isEmpty(username)) {
            mLoginView.showToast("\u8bf7\u8f93\u5165\u60a8\u7684\u8d26\u53f7");
            return false;
        }
        return true;
    }

    private boolean isPasswordQualified(String password) {
        if (TextUtils.isEmpty(password)) {
            mLoginView.showToast("\u8bf7\u8f93\u5165\u60a8\u7684\u5bc6\u7801");
            return false;
        }
        return true;
    }

    // Allows at most 5 quick registrations within one hour
    private boolean isLimited(Context context) {
        // The stored set holds registration timestamps in milliseconds, as strings. A missing set
        // is treated as empty.
        Set<String> stringSet = RecordSP.getStringSet(context, RecordSP.KEY_REGISTER_TIMES);
        if(stringSet == null) {
            stringSet = new HashSet<>();
        }

        int captureLength = 5;
        // With fewer than five recorded attempts, the current time is added and the call is never
        // limited. The set is copied first so the one returned by RecordSP is not modified in
        // place.
        if(stringSet.size() < captureLength) {
            stringSet = new HashSet<>(stringSet);
            stringSet.add(String.valueOf(System.currentTimeMillis()));
            RecordSP.putStringSet(context, RecordSP.KEY_REGISTER_TIMES, stringSet);
            return false;
        }

        List<String> values = new ArrayList<>(stringSet);
        // Strings sort lexicographically, which matches numeric order as long as all timestamps
        // have the same number of digits. If more than five were stored, only the newest five are
        // kept.
        Collections.sort(values);
        int length = values.size();
        if(length > captureLength) {
            values = values.subList(length - captureLength, length);
        }
        // The oldest of the five is dropped and the current time is added, so five entries are
        // stored even when the attempt is refused. Example: attempts at 0, 10, 20, 30 and 40
        // minutes, then one at 50. Since 50 minus 0 is under the hour of 3,600,000 ms, the attempt
        // is limited and the set becomes 10 to 50.
        String min = values.get(0);
        long saveValue = Long.parseLong(min);
        long currentValue = System.currentTimeMillis();
        values.add(String.valueOf(currentValue));
        values.remove(0);
        RecordSP.putStringSet(context, RecordSP.KEY_REGISTER_TIMES, new HashSet<>(values));
        return currentValue - saveValue < 1000 * 60 * 60;
    }

    private void sendLog(Context context, String eventType, String eventSource) {
        SDKInstance moliSDK = SDKInstance.getInstance();
        // Nothing is logged when logging is disabled or an account is cached. The request passes
        // no callback, so its outcome is never observed.
        if(!moliSDK.shouldSendLog() || moliSDK.isAccountCached()) {
            return;
        }

        SendLogParams params = new SendLogParams(context);
        params.setEventType(eventType);
        params.setEventSource(eventSource);
        params.setEventExt("");

        ActionCenter.toSendLog(params, null);
    }

}
