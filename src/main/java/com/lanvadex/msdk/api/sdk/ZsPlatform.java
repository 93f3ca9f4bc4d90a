package com.lanvadex.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.msdk.BaseZHwanCore;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a channel platform. The subclass does the channel's init, login and pay; this class
 * checks logins with the platform server, makes the platform order before a pay, reports events
 * and ends the platform login. The lifecycle methods are empty for the subclass to extend.
 */
public abstract class ZsPlatform {
    protected Context context;
    protected RequestManager requestManager;
    protected InitBeanmayi init;
    private TgPlatFormListener listener;
    /**
     * The platform login: filled by loginGetCallBack, cleared by zhuxiao.
     */
    private LoginInfomayi info = new LoginInfomayi();

    public ZsPlatform(Context context, InitBeanmayi init, TgPlatFormListener listener) {
        this.context = context;
        this.init = init;
        this.listener = listener;
        this.requestManager = new RequestManager(context);
    }

    public abstract void tgpla_qq_members(HashMap<String, String> qqMembersParams, TgQQvipListener listener);

    protected abstract void game_more_realname();

    protected abstract void game_more_realname_login(Bundle bundle, int i);

    protected abstract void polling_judge();

    protected abstract void overTimePlatfromDeal();

    protected abstract void initPaltform(TgPlatFormListener tgloginListener, boolean falg);

    /**
     * loginType 1 is a login, 2 a change of account; the subclass hands it back to loginGetCallBack.
     */
    protected abstract void loginPaltform(RequestParams loginparams, LoginInfomayi logininfo, int loginType);

    /**
     * jsonObject is the platform order's info object, which holds "order".
     */
    protected abstract void payPaltform(RequestParams params, Context context, HashMap<String, String> payParams,
                                        JSONObject jsonObject);

    public void login(Context context) {
        loginPaltform(new RequestParams(), info, 1);
    }

    public void changeAccount1(Context context) {
        loginPaltform(new RequestParams(), info, 2);
    }

    /**
     * Reports code 1 with "uid" and "token" when the platform accepts the login, 2 otherwise.
     */
    protected void loginGetCallBack(String answer, int loginType) {
        int code = 2;
        Bundle bundle = new Bundle();
        try {
            JSONObject resultObj = new JSONObject(answer);
            if (resultObj.optBoolean("status")) {
                JSONObject infoObj = resultObj.getJSONObject("info");
                info.setUid(infoObj.getString("uid"));
                info.setToken(infoObj.getString("token"));
                bundle.putString("uid", info.getUid());
                bundle.putString("token", info.getToken());
                code = 1;
            } else {
                BaseZHwanCore.sendLog("平台登录失败:" + resultObj.optString("info"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (loginType == 1) {
            listener.LoginCallback(code, bundle);
        } else {
            listener.ChangeAccountCallback(code, bundle);
        }
    }

    /**
     * Asks the platform for an order and pays it through the channel; payCallback(2) when there
     * is no order.
     */
    public void pay(final Activity activity, final HashMap<String, String> payParams) {
        final RequestParams params = new RequestParams();
        requestManager.orderRequest(params, payParams, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String okStr) {
                try {
                    JSONObject resultObj = new JSONObject(okStr);
                    if (resultObj.optBoolean("status")) {
                        payPaltform(params, activity, payParams, resultObj.getJSONObject("info"));
                        return;
                    }
                    BaseZHwanCore.sendLog("平台下单失败:" + resultObj.optString("info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.payCallback(2, new Bundle());
            }

            @Override
            public void onRequestTimeout(String msg) {
                listener.payCallback(2, new Bundle());
            }

            @Override
            public void onRequestError(String msg) {
                listener.payCallback(2, new Bundle());
            }
        });
    }

    public void sendInfoAboutGame(String SKEY, HashMap<String, String> params) {
        requestManager.sendEvent(SKEY, params, logCallBack("event " + SKEY));
    }

    public void zhuxiao(Context context) {
        requestManager.logoutRequest(logCallBack("logout"));
        info.setUid("");
        info.setToken("");
    }

    /**
     * Used when the channel has no exit of its own.
     */
    public void exitGame(Context context) {
        listener.ExitCallback(1, new Bundle());
    }

    private RequestCallBack logCallBack(final String what) {
        return new RequestCallBack() {
            @Override
            public void onRequestSuccess(String okStr) {
                BaseZHwanCore.sendLog(what + ": " + okStr);
            }

            @Override
            public void onRequestTimeout(String msg) {
                BaseZHwanCore.sendLog(what + ": " + msg);
            }

            @Override
            public void onRequestError(String msg) {
                BaseZHwanCore.sendLog(what + ": " + msg);
            }
        };
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
