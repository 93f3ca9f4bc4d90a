/*
 * Singleton that the host game drives through init, login, logout, purchase, exit and Activity
 * lifecycle calls, and that holds the session state these share: the game, the logged-in user,
 * cached real-name data, server settings fetched at init, and a stack of started activities. init
 * must run first, because it wraps the host callback, creates the settings object and the local
 * user store that later methods dereference. login replays a stored account through a quick-login
 * dialog and falls back to logout, which ends the session and shows the full login dialog.
 * Real-name rules from the settings gate purchases, long play time, payment results and game
 * entry, always shown over the activity on top of the stack.
 */
package com.welbedex.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welbedex.sdk.R;
import com.welbedex.sdk.data.Game;
import com.welbedex.sdk.data.Order;
import com.welbedex.sdk.data.User;
import com.welbedex.sdk.data.local.GameRealNameSettings;
import com.welbedex.sdk.data.local.RealNameInfo;
import com.welbedex.sdk.data.local.UserEntity;
import com.welbedex.sdk.data.local.UsersLocalDataSource;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.CommonEvent2V1Params;
import com.welbedex.sdk.data.remote.req.GetUserInfoParams;
import com.welbedex.sdk.data.remote.req.InitParams;
import com.welbedex.sdk.data.remote.req.LoginParams;
import com.welbedex.sdk.data.remote.req.LogoutParams;
import com.welbedex.sdk.data.remote.req.ReportRoleEventParams;
import com.welbedex.sdk.data.remote.req.SendLogParams;
import com.welbedex.sdk.data.remote.res.InitResult;
import com.welbedex.sdk.data.remote.res.RealNameVerifyResult;
import com.welbedex.sdk.data.remote.res.ReportRoleEventResult;
import com.welbedex.sdk.exit.ExitDialogFragment;
import com.welbedex.sdk.exit.ExitPresenter;
import com.welbedex.sdk.login.BindPhone3_1DialogFragment;
import com.welbedex.sdk.login.BindPhone3_1Presenter;
import com.welbedex.sdk.login.LoginDialogFragment;
import com.welbedex.sdk.login.LoginPresenter;
import com.welbedex.sdk.login.RealNameVerify_1DialogFragment;
import com.welbedex.sdk.login.SpeedLoginDialogContract;
import com.welbedex.sdk.login.SpeedLoginDialogFragment;
import com.welbedex.sdk.pay.PaymentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class SDKInstance {

    private static final String TAG = "SDKInstance";

    /**
     * Passed to startActivityForResult in purchase and matched in onActivityResult; results
     * carrying any other request code are ignored there.
     */
    private static final int REQUEST_CODE_PAYMENT = 0x08;

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that skips the
     * lock never sees a partly built instance.
     */
    private static volatile SDKInstance INSTANCE = null;

    /**
     * Started activities in start order; getCurrentActivity peeks the top, and the real-name and
     * bind-phone dialogs are shown on it, so Stack.peek throws EmptyStackException if none has
     * started.
     */
    private Stack<Activity> activityStack = new Stack<>();

    /**
     * Holds the wrapper built in setSDKCallback, not the host's own callback, so login and logout
     * side effects run before the host is told.
     */
    private SDKCallback mSDKCallback;

    private Game mGame;

    /**
     * Set only when the wrapper sees login result 0, cleared by logout; null means no session,
     * which purchase, reportCommonEvent and onStart check.
     */
    private User mUser;

    private LoginDialogFragment mLoginDialogFragment;

    private UsersLocalDataSource mUsersLocalDataSource;

    /**
     * Set to true once the local store returns at least one account and never reset to false;
     * sendLog(Context) only sends while it is false.
     */
    private boolean accountCached;

    private RealNameInfo mRealNameInfo;

    /**
     * True when both decrypted fields hold non-blank text; callers may also overwrite it.
     */
    private boolean realNameCached;

    /**
     * Created empty in init and filled only when the init request succeeds, so until then it holds
     * whatever its constructor set.
     */
    private GameRealNameSettings mGameRealNameSettings;

    private SpeedLoginDialogFragment mSpeedLoginDialogFragment;

    /**
     * Server switch from the init response; stays false if that request fails.
     */
    private boolean sendLog;

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, the second
     * check stops two threads that both saw null from creating two instances.
     */
    public static SDKInstance getInstance() {
        if (INSTANCE == null) {
            synchronized (SDKInstance.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKInstance();
                }
            }
        }
        return INSTANCE;
    }

    private SDKInstance() {
    }

    public boolean shouldSendLog() {
        return sendLog;
    }

    public boolean isAccountCached() {
        return accountCached;
    }

    public void setRealNameCached(boolean realNameCached) {
        this.realNameCached = realNameCached;
    }

    public boolean isRealNameCached() {
        return realNameCached;
    }

    public String getGameKey() {
        return mGame.getGameKey();
    }

    public User getUser() {
        return mUser;
    }

    public RealNameInfo getRealNameInfo() {
        return mRealNameInfo;
    }

    public void setRealNameInfo(RealNameInfo mRealNameInfo) {
        this.mRealNameInfo = mRealNameInfo;
    }

    public GameRealNameSettings getGameRealNameSettings() {
        return mGameRealNameSettings;
    }

    public Activity getCurrentActivity() {
        return activityStack.peek();
    }

    public SDKCallback getSDKCallback() {
        return mSDKCallback;
    }

    /**
     * The wrapper captures the init activity, whose application context feeds play-time recording
     * after each successful login. Only onLogin and onLogout add work; purchase, exit and
     * role-event results pass straight to the host.
     */
    private void setSDKCallback(final Activity activity, final SDKCallback sdkCallback) {
        mSDKCallback = new SDKCallback() {
            @Override
            public void onLogin(int resultCode, User user) {
                Log.d("welbedex", "onLogin: resultCode--> " + resultCode);
                if (user != null) {
                    Log.d("welbedex", "onLogin: user--> " + user.getUid());
                } else {
                    Log.d("welbedex", "onLogin: user--> " + user);
                }
                // Only code 0 is a success; for example quick-login failure sends 2 and leaves
                // mUser as it was.
                if (resultCode == 0) {
                    mUser = user;
                    startRecordPlayTime(activity);
                }
                sdkCallback.onLogin(resultCode, user);
            }

            @Override
            public void onLogout() {
                stopRecordPlayTime();
                sdkCallback.onLogout();
            }

            @Override
            public void onPurchase(int resultCode, Order order) {
                sdkCallback.onPurchase(resultCode, order);
            }

            @Override
            public void onExit(int resultCode) {
                sdkCallback.onExit(resultCode);
            }

            @Override
            public void onReportRoleEvent(int resultCode, String message) {
                sdkCallback.onReportRoleEvent(resultCode, message);
            }
        };
    }

    /**
     * The callback wrapper, game and settings object are set before the init request, so its
     * success handler has a settings object to write into.
     */
    public void init(final Activity activity, Game game, SDKCallback sdkCallback) {
        final Context context = activity.getApplicationContext();
        setSDKCallback(activity, sdkCallback);
        mGame = game;
        mGameRealNameSettings = new GameRealNameSettings();
        ActionCenter.toInit(new InitParams(context), new ActionCenter.ResultCallback<InitResult>() {
            @Override
            public void onSuccess(InitResult initResult) {
                sendLog = initResult.shouldSendLog();
                mGameRealNameSettings.setShowVerify(initResult.shouldShowRealNameVerify());
                mGameRealNameSettings.setShowBindPhone(initResult.shouldRealNameDialogShowBindPhone());
                mGameRealNameSettings.setVerifyTime(initResult.getRealNameVerifyType());
                mGameRealNameSettings.setRechargeThreshold(initResult.getRechargeThreshold());
            }

            @Override
            public void onFailure(String message) {
            }
        });
        String realName = RecordSP.getStringWithDecrypt(context, RecordSP.KEY_REAL_NAME);
        String idCardNumber = RecordSP.getStringWithDecrypt(context, RecordSP.KEY_ID_CARD_NUMBER);
        mRealNameInfo = new RealNameInfo(realName, idCardNumber);
        // Both values need non-whitespace text; a name of only spaces with any ID number gives
        // false.
        realNameCached = !realName.trim().isEmpty() && !idCardNumber.trim().isEmpty();

        mUsersLocalDataSource = UsersLocalDataSource.getInstance(context);
        mUsersLocalDataSource.getUsers(new UsersLocalDataSource.LoadUsersCallback() {
            @Override
            public void onUsersLoaded(List<UserEntity> users) {
                if (users.size() > 0) {
                    accountCached = true;
                }
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
    }

    /**
     * Tries the first account the local store returns. If it is marked logged out or has no
     * password, logout runs instead, which shows the full login dialog; if the store has no data
     * the same happens.
     */
    public void login(final Activity activity) {
        mUsersLocalDataSource.getUsers(new UsersLocalDataSource.LoadUsersCallback() {
            @Override
            public void onUsersLoaded(List<UserEntity> users) {
                UserEntity userEntity = users.get(0);
                if (userEntity.isLogout()) {
                    logout(activity);
                } else {
                    Context context = activity.getApplicationContext();
                    LoginParams loginParams = new LoginParams(context);
                    String username = userEntity.getUsername();
                    // Usernames starting with Constant.Prefix_Account log in as account type, all
                    // others as phone type.
                    loginParams.setLoginType(username.startsWith(Constant.Prefix_Account) ? Constant.Login_Type_Account : Constant.Login_Type_Phone);
                    loginParams.setAccount(username);
                    String password = userEntity.getPassword();
                    if (TextUtils.isEmpty(password)) {
                        logout(activity);
                    } else {
                        loginParams.setPassword(password);

                        // Any earlier quick-login dialog is closed first so only one listener can
                        // report a login.
                        if (mSpeedLoginDialogFragment != null) {
                            mSpeedLoginDialogFragment.dismissDialog();
                        }
                        mSpeedLoginDialogFragment = SpeedLoginDialogFragment.newInstance();
                        mSpeedLoginDialogFragment.setOnLoginListener(new SpeedLoginDialogContract.OnLoginListener() {
                            @Override
                            public void onSuccess(final String uid, final String username, final String password, String token) {
                                // Upserts by uid: an existing row gets the new name, password and
                                // time, otherwise a new row is saved; both clear the logout flag
                                // so the next login call replays this account.
                                mUsersLocalDataSource.getUser(uid, new UsersLocalDataSource.GetUserCallback() {
                                    @Override
                                    public void onUserLoaded(UserEntity userEntity) {
                                        userEntity.setUsername(username);
                                        userEntity.setPassword(password);
                                        userEntity.setLastLogin(System.currentTimeMillis());
                                        userEntity.setLogout(false);
                                        mUsersLocalDataSource.updateUser(userEntity);
                                    }

                                    @Override
                                    public void onDataNotAvailable() {
                                        long lastLogin = System.currentTimeMillis();
                                        UserEntity userEntity = new UserEntity(uid, username, password, lastLogin, false);
                                        mUsersLocalDataSource.saveUser(userEntity);
                                    }
                                });
                                // Reported without waiting for the store write; code 0 makes the
                                // wrapper keep the user and start timing.
                                mSDKCallback.onLogin(0, new User(uid, token));
                            }

                            @Override
                            public void onFailure() {
                                mSDKCallback.onLogin(2, null);
                            }

                            @Override
                            public void onSwitch() {
                                // Switching account goes through logout, which ends any session
                                // and opens the full login dialog.
                                logout(activity);
                            }
                        });
                        mSpeedLoginDialogFragment.showDialog(activity, loginParams);
                    }
                }
            }

            @Override
            public void onDataNotAvailable() {
                logout(activity);
            }
        });
    }

    /**
     * Runs with or without a session. With one, it sends a server logout whose result is not
     * awaited, marks the stored account logged out so login skips it, then clears mUser and tells
     * the host; without one, the host gets no onLogout. Either way it refreshes accountCached, may
     * send the launch log, closes any bind-phone dialog and shows the login dialog.
     */
    public void logout(final Activity activity) {
        if (mUser != null) {
            Context context = activity.getApplicationContext();
            LogoutParams logoutParams = new LogoutParams(context);
            logoutParams.setToken(mUser.getToken());
            ActionCenter.toLogout(logoutParams, null);

            String uid = mUser.getUid();
            mUsersLocalDataSource.getUser(uid, new UsersLocalDataSource.GetUserCallback() {
                @Override
                public void onUserLoaded(UserEntity userEntity) {
                    userEntity.setLogout(true);
                    mUsersLocalDataSource.updateUser(userEntity);
                    // mUser is cleared and onLogout fired on both branches, so a session whose
                    // account was never stored still ends.
                    mUser = null;
                    mSDKCallback.onLogout();
                }

                @Override
                public void onDataNotAvailable() {
                    mUser = null;
                    mSDKCallback.onLogout();
                }
            });
        }
        mUsersLocalDataSource.getUsers(new UsersLocalDataSource.LoadUsersCallback() {
            @Override
            public void onUsersLoaded(List<UserEntity> users) {
                if (users.size() > 0) {
                    accountCached = true;
                }
            }

            @Override
            public void onDataNotAvailable() {
            }
        });

        // Sends only when the server enabled logging and no stored account has been seen.
        sendLog(activity.getApplicationContext());

        dismissBindPhoneUi(activity);
        showLoginUi(activity);
    }

    /**
     * Checks run in order: session, rate limit, real-name rule, then PaymentActivity. Because
     * isLimited records a timestamp before the real-name check, an attempt stopped by the verify
     * dialog still counts toward the limit.
     */
    public void purchase(final Activity activity, Order order) {
        final Context context = activity.getApplicationContext();
        if (mUser == null) {
            Toast.makeText(context, "登录已过期，请重新登录后支付", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isLimited(context)) {
            Toast.makeText(context, "操作频繁，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }

        int verifyTime = getGameRealNameSettings().getVerifyTime();
        // Mode 1 requires verification before any purchase when the server shows the verify
        // dialog.
        if (verifyTime == 1) {
            if (getGameRealNameSettings().isShowVerify() && !getRealNameInfo().isVerified()) {
                showRealNameVerifyUi(R.string.cx_real_name_verify_tip_3, true);
                return;
            }
        } else if (verifyTime == 2) {
            if (getGameRealNameSettings().isShowVerify() && !getRealNameInfo().isVerified()) {
                // Mode 2 asks only for large orders: with a threshold of 100, a price of 50
                // proceeds unless the server marked the threshold as reached, while a price of 100
                // opens the dialog.
                if (order.getPrice() >= getGameRealNameSettings().getRechargeThreshold() || getRealNameInfo().isReachRechargeThreshold()) {
                    showRealNameVerifyUi(R.string.cx_real_name_verify_tip_3, true);
                    return;
                }
            }
        }

        // The payment result comes back to the host activity, which must hand it to
        // onActivityResult here before the host callback hears of it.
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("ORDER", order);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * Looks the dialog up by tag so repeated calls reuse a shown one instead of stacking dialogs;
     * the presenter is attached in both cases.
     */
    public void exit(Activity activity) {
        ExitDialogFragment exitDialogFragment = (ExitDialogFragment) activity.getFragmentManager().findFragmentByTag("ExitDialog");
        if (exitDialogFragment == null) {
            exitDialogFragment = ExitDialogFragment.newInstance();
            exitDialogFragment.show(activity.getFragmentManager(), "ExitDialog");
        }
        ExitPresenter.setup(exitDialogFragment);
    }

    /**
     * A server response with the success code is reported as 0 with the report type plus a success
     * suffix; any other code, or a request failure, is reported as 2.
     */
    public void reportRoleEvent(final ReportRoleEventParams params) {
        ActionCenter.toReportRoleEvent(params, new ActionCenter.ResultCallback<ReportRoleEventResult>() {
            @Override
            public void onSuccess(ReportRoleEventResult reportRoleEventResult) {
                if (reportRoleEventResult.getCode() == Constant.ResponseCode_Success) {
                    mSDKCallback.onReportRoleEvent(0, params.getReportType() + "上报成功");
                } else {
                    mSDKCallback.onReportRoleEvent(2, "code:" + reportRoleEventResult.getCode()
                            + " message:" + reportRoleEventResult.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                mSDKCallback.onReportRoleEvent(2, message);
            }
        });
    }

    /**
     * Dropped without notice when no one is logged in; the current activity serves as context, so
     * a started activity is required.
     */
    public void reportCommonEvent(String event, String content) {
        if (mUser == null) {
            return;
        }
        CommonEvent2V1Params params = new CommonEvent2V1Params(getCurrentActivity());
        params.setToken(mUser.getToken());
        params.setEvent(event);
        params.setContent(content);
        ActionCenter.toReportCommonEvent(params, null);
    }

    /**
     * Maps payment results to host codes: paid becomes 0 with the order, cancelled becomes 1 with
     * no order, failed becomes -1 with the order; other result codes are ignored. After a payment,
     * the real-name info is refreshed from the server before the mode 3 check runs.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            Log.d(TAG, "REQUEST_CODE_PAYMENT: " + resultCode);
            // -1: paid, 0: cancelled, 1: failed
            switch (resultCode) {
                case -1: {
                    Order order = data.getParcelableExtra("ORDER");
                    mSDKCallback.onPurchase(0, order);
                    GetUserInfoParams getUserInfoParams = new GetUserInfoParams(activity);
                    getUserInfoParams.setToken(mUser.getToken());
                    ActionCenter.toGetUserRealNameInfo(getUserInfoParams, new ActionCenter.ResultCallback<RealNameVerifyResult>() {
                        @Override
                        public void onSuccess(RealNameVerifyResult result) {
                            // Only code 200 updates the cached real-name fields; any other code is
                            // logged and the old values stay.
                            if (result.getCode() == 200) {
                                mRealNameInfo.setVerified(result.isVerified());
                                mRealNameInfo.setAge(result.getAge());
                                mRealNameInfo.setMinor(result.isMinor());
                                mRealNameInfo.setReachRechargeThreshold(result.isReachRechargeThreshold());

                                // Mode 3 checks after payment, using the same threshold rule as
                                // mode 2 but on freshly fetched data, and the dialog cannot be
                                // cancelled.
                                if (getGameRealNameSettings().getVerifyTime() == 3) {
                                    if (getGameRealNameSettings().isShowVerify() && !getRealNameInfo().isVerified()) {
                                        if (order.getPrice() >= getGameRealNameSettings().getRechargeThreshold() || getRealNameInfo().isReachRechargeThreshold()) {
                                            showRealNameVerifyUi(R.string.cx_real_name_verify_tip_4, false);
                                            return;
                                        }
                                    }
                                }
                            } else {
                                Log.e(TAG, "GetUserRealNameInfo: " + result.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                }
                case 0: {
                    mSDKCallback.onPurchase(1, null);
                    break;
                }
                case 1: {
                    Order order = data.getParcelableExtra("ORDER");
                    mSDKCallback.onPurchase(-1, order);
                    break;
                }
            }
        }
    }

    public void onStart(Activity activity) {
        // A new activity starts before the one it covers stops, so onStop removes the activity
        // that is passed in, wherever it stands.
        activityStack.push(activity);
        Log.d(TAG, "activityStack: push " + activity);
        // Timing only runs while someone is logged in. It restarts each time an activity starts
        // and stops when no started activity is left.
        if (mUser != null) {
            startRecordPlayTime(activity);
        }
    }

    public void onStop(Activity activity) {
        // remove(Object) takes the activity out wherever it sits; timing stops only once no
        // started activity remains.
        activityStack.remove(activity);
        Log.d(TAG, "activityStack: remove " + activity);
        if (activityStack.isEmpty()) {
            stopRecordPlayTime();
        }
    }

    /**
     * Only a visible quick-login dialog is dismissed; a hidden one is left as is.
     */
    public void onDestroy() {
        if (mSpeedLoginDialogFragment != null) {
            if (mSpeedLoginDialogFragment.isVisible()) {
                mSpeedLoginDialogFragment.dismiss();
            }
        }
    }

    private void showLoginUi(Activity activity) {
        // A dialog that its activity took down on a configuration change is no longer added.
        if (mLoginDialogFragment != null && mLoginDialogFragment.isAdded()) {
            mLoginDialogFragment.dismiss();
        }
        mLoginDialogFragment = LoginDialogFragment.newInstance();
        mLoginDialogFragment.show(activity.getFragmentManager(), "LoginDialog");
        LoginPresenter.setup(mUsersLocalDataSource, mLoginDialogFragment);
    }

    /**
     * Uses the same tag that showBindPhoneUi shows the dialog under.
     */
    private void dismissBindPhoneUi(Activity activity) {
        BindPhone3_1DialogFragment bindPhone3_1DialogFragment = (BindPhone3_1DialogFragment)
                activity.getFragmentManager().findFragmentByTag("BindPhone3_1Dialog");
        if (bindPhone3_1DialogFragment != null) {
            bindPhone3_1DialogFragment.dismiss();
        }
    }

    /**
     * Sliding window over the last 30 payment attempts kept in RecordSP as millisecond timestamps.
     * Below 30 stored, the attempt is recorded and allowed. At 30 or more, the list is sorted, cut
     * to the newest 30, and the oldest is compared with now; now is appended and the oldest
     * dropped, so 30 remain. Example: 30 stored with the oldest at t=0, now t=45000 gives 45000 <
     * 60000, so blocked; at t=70000 it is allowed.
     */
    private boolean isLimited(Context context) {
        Set<String> times = RecordSP.getStringSet(context, "KEY_PAYMENT_TIMES");
        if (times == null) {
            times = new HashSet<>();
        }
        if (times.size() < 30) {
            // A copy is built and written back, so the set read from RecordSP is never changed in
            // place.
            times = new HashSet<>(times);
            times.add(String.valueOf(System.currentTimeMillis()));
            RecordSP.putStringSet(context, "KEY_PAYMENT_TIMES", times);
            return false;
        } else {
            List<String> timesList = new ArrayList<>(times);
            // String sort matches time order only while all timestamps have the same number of
            // digits; two attempts in the same millisecond collapse into one set entry.
            Collections.sort(timesList);
            int length = timesList.size();
            if (length > 30) {
                timesList = timesList.subList(length - 30, length);
            }
            long startTime = Long.parseLong(timesList.get(0));
            long endTime = System.currentTimeMillis();
            timesList.add(String.valueOf(endTime));
            timesList.remove(0);
            RecordSP.putStringSet(context, "KEY_PAYMENT_TIMES", new HashSet<>(timesList));
            if (endTime - startTime < 60 * 1000) {
                return true;
            }
            return false;
        }
    }

    private void sendLog(Context context) {
        if (sendLog && !accountCached) {
            SendLogParams sendLogParams = new SendLogParams(context);
            sendLogParams.setEventType(Constant.Event_Type_Login);
            sendLogParams.setEventSource(Constant.Event_Source_Login_Launch);
            sendLogParams.setEventExt("");
            ActionCenter.toSendLog(sendLogParams, null);
        }
    }

    /**
     * Gives the recorder the application context rather than the activity. Past one hour
     * (3,600,000 ms) each update in mode 1 with an unverified user asks for a non-cancelable
     * dialog; showRealNameVerifyUi skips it while one is already shown.
     */
    private void startRecordPlayTime(final Activity activity) {
        final Context context = activity.getApplicationContext();
        Log.d(TAG, "开始计时");
        PlayTimeRecorder.getInstance().startRecord(new PlayTimeRecorder.Callback() {
            @Override
            public Context getApplicationContext() {
                return context;
            }

            @Override
            public void onUpdatePlayTime(long playTime) {
                Log.d(TAG, "onUpdatePlayTime: " + playTime / 1000 + "s");
                if (playTime > 1 * 60 * 60 * 1000) {
                    if (getGameRealNameSettings().getVerifyTime() == 1) {
                        if (getGameRealNameSettings().isShowVerify() && !getRealNameInfo().isVerified()) {
                            showRealNameVerifyUi(R.string.cx_real_name_verify_tip_2, false);
                        }
                    }
                }
            }
        });
    }

    private void stopRecordPlayTime() {
        PlayTimeRecorder.getInstance().stopRecord();
        Log.d(TAG, "结束计时");
    }


    /**
     * In mode 1, an unverified user gets a cancelable real-name dialog instead of the bind-phone
     * dialog; otherwise the bind-phone dialog opens when hasBindPhone is true.
     */
    public void onEnterGame(boolean hasBindPhone, String uid, String token) {
        if (getGameRealNameSettings().getVerifyTime() == 1) {
            if (getGameRealNameSettings().isShowVerify() && !getRealNameInfo().isVerified()) {
                showRealNameVerifyUi(R.string.cx_real_name_verify_tip_1, true);
            } else if (hasBindPhone) {
                showBindPhoneUi(uid, token);
            }
        } else if (hasBindPhone) {
            showBindPhoneUi(uid, token);
        }
    }

    /**
     * At most one dialog under this tag at a time; the common event is reported only when a new
     * dialog is created, noting whether it can be cancelled.
     */
    private void showRealNameVerifyUi(int tipStringResId, boolean isCancelable) {
        RealNameVerify_1DialogFragment realNameVerify_1DialogFragment = (RealNameVerify_1DialogFragment)
                getCurrentActivity().getFragmentManager().findFragmentByTag("RealNameVerify_1DialogFragment");
        if (realNameVerify_1DialogFragment == null) {
            realNameVerify_1DialogFragment = RealNameVerify_1DialogFragment.newInstance(tipStringResId, isCancelable);
            realNameVerify_1DialogFragment.show(getCurrentActivity().getFragmentManager(), "RealNameVerify_1DialogFragment");
            reportCommonEvent(Constant.COMMON_EVENT_PRE_AUTH, "实名认证弹窗弹出" + (isCancelable ? "可取消" : "不可取消"));
        }
    }

    /**
     * The presenter is set up even when an existing dialog is reused, so it always gets the latest
     * uid and token.
     */
    private void showBindPhoneUi(String uid, String token) {
        BindPhone3_1DialogFragment bindPhone3_1DialogFragment = (BindPhone3_1DialogFragment)
                getCurrentActivity().getFragmentManager().findFragmentByTag("BindPhone3_1Dialog");
        if (bindPhone3_1DialogFragment == null) {
            bindPhone3_1DialogFragment = BindPhone3_1DialogFragment.newInstance();
            bindPhone3_1DialogFragment.show(getCurrentActivity().getFragmentManager(), "BindPhone3_1Dialog");
        }
        BindPhone3_1Presenter.setup(uid, token, bindPhone3_1DialogFragment);
    }

}
