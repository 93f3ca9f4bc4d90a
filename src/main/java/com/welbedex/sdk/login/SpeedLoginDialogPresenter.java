/*
 * Waits three seconds, during which the user may switch accounts, then logs in with the given
 * parameters. On success it copies the real-name fields and the bind-phone flag into the SDK,
 * tells the listener, greets the user and enters the game. On a server rejection it shows the
 * message and logs out. Both server answers then close the banner found by its tag, which cancels
 * the timer and the call through stopLogin.
 */
package com.welbedex.sdk.login;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.welbedex.sdk.data.local.GameRealNameSettings;
import com.welbedex.sdk.data.local.RealNameInfo;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.LoginParams;
import com.welbedex.sdk.data.remote.res.LoginResult;
import com.welbedex.sdk.internal.Constant;
import com.welbedex.sdk.internal.SDKInstance;

import retrofit2.Call;

public class SpeedLoginDialogPresenter implements SpeedLoginDialogContract.Presenter {
    private SpeedLoginDialogContract.View mSpeedLoginView;
    private SpeedLoginDialogContract.OnLoginListener mOnLoginListener;
    private CountDownTimer timer;
    /**
     * Kept so that stopLogin can cancel the request while it is in flight.
     */
    private Call mCall;
    /**
     * Set by switchLogin and never cleared, so this presenter sends no request after a switch.
     */
    private boolean switched;

    SpeedLoginDialogPresenter(SpeedLoginDialogContract.View view,
                              SpeedLoginDialogContract.OnLoginListener listener) {
        this.mSpeedLoginView = view;
        this.mOnLoginListener = listener;
    }

    @Override
    public void startLogin(final LoginParams params, final Activity activity) {
        // A new timer is made on each call; onTick does nothing, and only onFinish after 3000 ms
        // has an effect.
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Covers a timer that finishes after a switch but before it was cancelled.
                if (switched) return;

                mCall = ActionCenter.toLogin(
                        params, new ActionCenter.ResultCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult result) {
                                int code = result.getCode();
                                Activity currentActivity = SDKInstance.getInstance().getCurrentActivity();
                                if (code == Constant.ResponseCode_Success) {
                                    RealNameInfo info = SDKInstance.getInstance().getRealNameInfo();
                                    GameRealNameSettings settings = SDKInstance.getInstance().getGameRealNameSettings();
                                    info.setVerified(result.isRealNameVerified());
                                    info.setAge(result.getAge());
                                    info.setMinor(result.isMinor());
                                    info.setReachRechargeThreshold(result.hasReachedRechargeThreshold());
                                    // The bind-phone prompt stays on only if both the stored
                                    // setting and the server allow it; for example, stored true
                                    // with server false gives false, and false then persists for
                                    // later logins.
                                    settings.setShowBindPhone(result.isShowBind() && settings.isShowBindPhone());

                                    String account = result.getAccount();
                                    String password = result.getPassword();
                                    String uid = result.getUid();
                                    String token = result.getToken();

                                    if (mOnLoginListener != null) {
                                        mOnLoginListener.onSuccess(uid, account, password, token);
                                    }

                                    String message = "欢迎登录，" + account;
                                    Toast.makeText(currentActivity, message, Toast.LENGTH_SHORT).show();

                                    // The server's show-bind flag, not the combined setting, is
                                    // passed on when entering the game.
                                    SDKInstance.getInstance().onEnterGame(result.isShowBind(), account, password);
                                } else {
                                    Toast.makeText(currentActivity,
                                            result.getMessage(),
                                            Toast.LENGTH_SHORT).show();

                                    // Logs out with the activity given to startLogin, while the
                                    // toasts use the SDK's current activity.
                                    SDKInstance.getInstance().logout(activity);
                                }

                                // The banner is looked up in the current activity by its tag;
                                // dismissDialog then runs stopLogin, clearing the timer and the
                                // call.
                                SpeedLoginDialogFragment dialogFragment = (SpeedLoginDialogFragment)
                                        currentActivity.getFragmentManager().findFragmentByTag(SpeedLoginDialogFragment.TAG);
                                if (dialogFragment != null) {
                                    dialogFragment.dismissDialog();
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                // A network failure shows a toast and informs the listener; the
                                // banner is not closed here.
                                Toast.makeText(SDKInstance.getInstance().getCurrentActivity(),
                                        message, Toast.LENGTH_SHORT).show();

                                if (mOnLoginListener != null) {
                                    mOnLoginListener.onFailure();
                                }
                            }
                        }
                );

            }
        };

        timer.start();
    }

    @Override
    public void stopLogin() {
        // Each field is nulled after it is cancelled, so a second call does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    @Override
    public void switchLogin() {
        // Set before the dismiss so the flag is already in place when stopLogin runs and for any
        // onFinish still queued.
        this.switched = true;
        mSpeedLoginView.dismissDialog();
        if (mOnLoginListener != null) {
            mOnLoginListener.onSwitch();
        }
    }
}
