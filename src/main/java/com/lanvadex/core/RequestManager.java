package com.lanvadex.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.http.RequestParams;
import com.tellaza.zgh5.net.NetUtils;

import java.util.HashMap;

/**
 * Requests to the aggregation platform server. Each POST runs on its own thread and its answer
 * comes back on the main thread: onRequestSuccess with the body, or onRequestError when there is
 * none.
 */
public class RequestManager {
    /**
     * Set by the login request: the appid and the login object that ZsPlatform fills with the
     * platform's uid and token. Every later request carries them, whichever RequestManager sends it.
     */
    private static InitBeanmayi initBean;
    private static LoginInfomayi loginInfo;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public RequestManager(Context context) {
    }

    /**
     * isShow is part of the callers' form; nothing here depends on it.
     */
    public void loginPlatformRequst(RequestParams params, String channelUser, String token, String channelExt,
                                    LoginInfomayi info, RequestCallBack callBack, InitBeanmayi init, boolean isShow) {
        initBean = init;
        loginInfo = info;
        params.put("appid", init.getAppid());
        params.put("channel_user", channelUser);
        params.put("token", token);
        params.put("channel_ext", channelExt);
        post("login", params, callBack);
    }

    public void logoutRequest(RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        putLogin(params);
        post("logout", params, callBack);
    }

    public void orderRequest(RequestParams params, HashMap<String, String> payParams, RequestCallBack callBack) {
        params.put("appid", appid());
        putLogin(params);
        params.putAll(payParams);
        post("order", params, callBack);
    }

    public void getFloatGiftList(RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("appid", appid());
        putLogin(params);
        post("gift/list", params, callBack);
    }

    public void getFloatGiftCode(String type, int giftId, RequestCallBack callBack, boolean isShow) {
        RequestParams params = new RequestParams();
        params.put("appid", appid());
        putLogin(params);
        params.put("type", type);
        params.put("gift_id", String.valueOf(giftId));
        post("gift/code", params, callBack);
    }

    public void sendEvent(String event, HashMap<String, String> info, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("appid", appid());
        putLogin(params);
        params.put("event", event);
        params.putAll(info);
        post("event", params, callBack);
    }

    private static String appid() {
        return initBean == null ? "" : initBean.getAppid();
    }

    private static void putLogin(RequestParams params) {
        params.put("uid", loginInfo == null ? "" : loginInfo.getUid());
        params.put("token", loginInfo == null ? "" : loginInfo.getToken());
    }

    /**
     * The body is built on the calling thread, so it holds the login as it is at the call.
     */
    private void post(final String path, RequestParams params, final RequestCallBack callBack) {
        final String url = System.getProperty("msdk.api", "https://api.gameplatform.example/msdk/") + path;
        final String body = params.toBody();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String answer = NetUtils.post(url, body);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer == null) {
                            callBack.onRequestError("no answer from " + path);
                        } else {
                            callBack.onRequestSuccess(answer);
                        }
                    }
                });
            }
        }).start();
    }
}
