/*
 * Connects the base platform's init, login, pay, role-data, logout and exit calls to the
 * WelbeDexUSDK, CXUUser and CXUPay singletons, and reports the channel's answers back through the
 * TgPlatFormListener. initPaltform has to run first, because it stores that listener and registers
 * the channel listener that every later result passes through. loginPaltform saves its arguments
 * in fields. When onAuthResult later fires, it reads those fields and passes the channel user id
 * and token to loginToMy. loginToMy sends them through requestManager and hands a good response to
 * loginGetCallBack. A loginType of 1 routes results to LoginCallback, and any other value routes
 * them to ChangeAccountCallback.
 */
package com.lanvadex.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.welbedex.usdk.WelbeDexUSDK;
import com.welbedex.usdk.ICXGameUSDKListener;
import com.welbedex.usdk.data.local.AuthResult;
import com.welbedex.usdk.data.local.PayParams;
import com.welbedex.usdk.data.local.PayResult;
import com.welbedex.usdk.data.local.UserExtraData;
import com.welbedex.usdk.plugin.CXUPay;
import com.welbedex.usdk.plugin.CXUUser;
import com.lanvadex.core.RequestCallBack;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.TgQQvipListener;
import com.lanvadex.msdk.api.sdk.ZsPlatform;
import com.lanvadex.msdk.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the ZsPlatform flow to WelbeDexUSDK. Every lifecycle override runs the base class first and
 * then forwards to the channel SDK, and each one casts context to Activity.
 */
public class ChangXiang extends ZsPlatform {

    private InitBeanmayi bean;
    /**
     * Set in initPaltform. Each channel callback below reports through it, so init must come
     * before any channel result.
     */
    private TgPlatFormListener tgPlatFormListener;
    /**
     * loginParams, loginInfo and loginType are saved by loginPaltform and read back when
     * onAuthResult fires, since CXUUser.login returns nothing.
     */
    private RequestParams loginParams;
    private LoginInfomayi loginInfo;
    /**
     * 1 means a first login. Any other value means an account change, and it picks which listener
     * method gets the result.
     */
    private int loginType;
    private boolean initType;
    private int island;
    private String userID;
    public ChangXiang(Context context, InitBeanmayi initBean, TgPlatFormListener tgloginListener) {
        super(context, initBean, tgloginListener);
        this.bean = initBean;

    }

    /**
     * Builds the single listener that initPaltform registers. Channel results for init, auth, pay
     * and logout all arrive here.
     */
    private ICXGameUSDKListener initUSdkListener() {
        return new ICXGameUSDKListener() {
            @Override
            public void onResult(int resultCode, String msg) {
                // Only codes 1, 2, 4, 5, 8 and 9 print a line. Any other code leaves the switch
                // silently and nothing is reported to the platform listener.
                switch (resultCode) {
                    case 1:
                        //初始化成功
                        System.out.println("渠道初始化成功");
                        break;
                    case 2:
                        //初始化失败
                        System.out.println("渠道初始化失败");
                        break;
                    case 4:
                        //登录成功
                        System.out.println("渠道登录成功");
                        break;
                    case 5:
                        //登录失败
                        System.out.println("渠道登录失败");
                        break;
                    case 8:
                        //注销成功
                        System.out.println("渠道注销成功");
                        break;
                    case 9:
                        //注销失败
                        System.out.println("渠道注销失败");
                        break;
                }
            } /**
             * 初始化结果
             *
             * @param initResult 初始化结果的data
             */
            @Override
            public void onInitResult(String initResult) {
                // Init is always reported as success, with code 1 and an empty Bundle, whatever
                // initResult contains.
                tgPlatFormListener.InitCallback(1, new Bundle());
            }
            @Override
            public void onLoginResult(String msg) {

            }
            @Override
            public void onAuthResult(AuthResult result) {
                System.out.println("login================" + result.isSuccess());
                // A failed auth is reported with code 2, as loginToMy reports its failures.
                if (result.isSuccess()) {
                    userID = String.valueOf(result.getUserId());
                    // The channel user id is passed both as channlUser and as channelExt, together
                    // with the channel token.
                    loginToMy(loginParams,loginInfo,result.getUserId(),result.getToken(),result.getUserId(),loginType);
                } else if (loginType == 1) {
                    tgPlatFormListener.LoginCallback(2, new Bundle());
                } else {
                    tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
                }
            }

            /**
             * 支付结果
             *
             * @param payResult 支付结果的data
             */
            @Override
            public void onPayResult(PayResult payResult) {
                // Every channel pay result is reported as code 1 with an empty Bundle, and
                // payResult itself is not read.
                tgPlatFormListener.payCallback(1, new Bundle());
            }

            /**
             * 用户注销结果
             */
            @Override
            public void onLogout() {
                // The channel logout is reported as success. zhuxiao only starts it, and this
                // callback delivers the outcome.
                tgPlatFormListener.LoginOutCallback(1, new Bundle());
            }
        };
    }

    /**
     * Copies role data from a sendInfoAboutGame map into UserExtraData. "roleCTime" and "vip" go
     * through Integer.parseInt, so a missing or non-numeric value throws NumberFormatException
     * before anything is submitted.
     */
    private void submitExtraData(HashMap<String,String>map,int type){
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setCreateTime(Integer.parseInt(map.get("roleCTime")));
        // Money, profession and union name are fixed values here and are not taken from the map.
        data.setMoneyNum(10);
        data.setRoleID(map.get("roleid"));
        data.setRoleLevel(map.get("roleLevel"));
        data.setRoleName(map.get("rolename"));
        data.setProfession("法师");
        data.setServerID(map.get("serverId"));
        data.setServerName(map.get("serverName"));
        data.setUnionName("所在公会");
        data.setVipLv(Integer.parseInt(map.get("vip")));
        CXUUser.getInstance().submitExtraData((Activity) context,data);
    }
    @Override
    public void tgpla_qq_members(HashMap<String, String> qqMembersParams, TgQQvipListener listener) {

    }


    @Override
    protected void game_more_realname() {

    }

    @Override
    protected void game_more_realname_login(Bundle bundle, int i) {

    }

    @Override
    protected void polling_judge() {

    }

    @Override
    protected void overTimePlatfromDeal() {

    }

    @Override
    protected void initPaltform(TgPlatFormListener tgloginListener, boolean falg) {
        this.tgPlatFormListener = tgloginListener;
        this.initType = falg;
        // The listener is set before init and onCreate so that the results of those calls have
        // somewhere to arrive.
        WelbeDexUSDK.getInstance().setUSDKListener(initUSdkListener());
        WelbeDexUSDK.getInstance().init((Activity) context);
        WelbeDexUSDK.getInstance().onCreate((Activity) context);
    }

    @Override
    protected void loginPaltform(RequestParams loginparams, LoginInfomayi logininfo, int loginType) {
        this.loginParams = loginparams;
        this.loginInfo = logininfo;
        this.loginType = loginType;
        // Only starts the channel login. The outcome comes back through onAuthResult.
        CXUUser.getInstance().login((Activity) context);
    }

    /**
     * Swaps the channel credentials for a platform login. loginType is final because the anonymous
     * callback captures it.
     */
    protected void loginToMy(RequestParams params, LoginInfomayi loginInfo, String channlUser, String token, String channelExt, final int loginType){
        requestManager.loginPlatformRequst(params, String.valueOf(channlUser), token, channelExt, loginInfo, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String okStr) {
                loginGetCallBack(okStr, loginType);
            }

            @Override
            public void onRequestTimeout(String msg) {
                // Timeout and error both report code 2 to the same callback that loginType selects
                // in onAuthResult.
                if (loginType == 1) {
                    tgPlatFormListener.LoginCallback(2, new Bundle());
                } else {
                    tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
                }
            }

            @Override
            public void onRequestError(String msg) {
                if (loginType == 1) {
                    tgPlatFormListener.LoginCallback(2, new Bundle());
                } else {
                    tgPlatFormListener.ChangeAccountCallback(2, new Bundle());
                }
            }
        }, init, false);
    }

    @Override
    protected void payPaltform(RequestParams params, Context context, HashMap<String, String> payParams, JSONObject jsonObject) {
        try {
            // If the server JSON has no "order" key, getString throws JSONException. The catch
            // below only prints it, and no pay call is made.
            String orderId = jsonObject.getString("order");
            PayParams pay = new PayParams();
            pay.setProductId(payParams.get("goodsId"));
            // goodsNum and money go through parseInt. A NumberFormatException is not caught by the
            // JSONException handler and reaches the caller.
            pay.setBuyNum(Integer.parseInt(payParams.get("goodsNum")));
            pay.setRatio(10);
            pay.setPrice(Integer.parseInt(payParams.get("money")));
            pay.setProductName(payParams.get("goodName"));
            pay.setProductDesc(payParams.get("gooddescribe"));
            pay.setRoleId(payParams.get("roleid"));
            pay.setRoleName(payParams.get("rolename"));
            pay.setRoleLevel(payParams.get("roleLevel"));
            // The server id is read from key "server" and vip from "vipLevel", whereas
            // submitExtraData reads "serverId" and "vip".
            pay.setServerId(payParams.get("server"));
            pay.setServerName(payParams.get("serverName"));
            pay.setVip(payParams.get("vipLevel"));
            pay.setCoinNum(10);
            pay.setUnion("所在公会");
            // The platform order id is sent as the order id and is copied into both extension
            // fields.
            pay.setOrderID(orderId);
            pay.setExtension1(orderId);
            pay.setExtension2(orderId);
            pay.setPayNotifyUrl("");
            CXUPay.getInstance().pay((Activity) context, pay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void changeAccount1(Context context) {
        // Only the base behaviour runs, with no channel call.
        super.changeAccount1(context);
    }

    @Override
    public void exitGame(Context context) {
        // The channel exit is used when the channel says it supports "exit". Otherwise the base
        // class exit runs, so exactly one of the two runs.
        if (CXUUser.getInstance().isSupport("exit"))
            CXUUser.getInstance().exit((Activity) context);
        else
            super.exitGame(context);
    }

    @Override
    public void sendInfoAboutGame(String SKEY, HashMap<String, String> params) {
        // The base class receives every key, including keys that are not forwarded to the channel.
        super.sendInfoAboutGame(SKEY, params);
        int type=0;
        // loginServer maps to 1, createRoleInfo to 2, enterGameView to 3 and postRoleLevel to 4.
        // For example, an SKEY of "payInfo" returns early and sends nothing to the channel.
        if ("loginServer".equals(SKEY)) {
            type = 1;
        }else if ("createRoleInfo".equals(SKEY)) {
            type = 2;
        }else if ("postRoleLevel".equals(SKEY)){
            type = 4;
        } else if ("enterGameView".equals(SKEY)) {
            type = 3;
        }else {
            return;
        }
        submitExtraData(params, type);
    }
    @Override
    public void zhuxiao(Context context) {
        // The base logout always runs. The channel logout runs only when the channel supports it,
        // and its result arrives through onLogout.
        super.zhuxiao(context);
        if (CXUUser.getInstance().isSupport("logout")){
            CXUUser.getInstance().logout((Activity) context);
        }else{
            System.out.println("渠道sdk不支持登出");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WelbeDexUSDK.getInstance().onActivityResult((Activity) context,requestCode,resultCode,data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WelbeDexUSDK.getInstance().onConfigurationChanged((Activity) context,newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WelbeDexUSDK.getInstance().onDestroy((Activity) context);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WelbeDexUSDK.getInstance().onNewIntent((Activity) context,intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        WelbeDexUSDK.getInstance().onPause((Activity) context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WelbeDexUSDK.getInstance().onRequestPermissionsResult((Activity) context,requestCode,permissions,grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        WelbeDexUSDK.getInstance().onRestart((Activity) context);
    }

    @Override
    public void onResume() {
        super.onResume();
        WelbeDexUSDK.getInstance().onResume((Activity) context);
    }

    @Override
    public void onStart() {
        super.onStart();
        WelbeDexUSDK.getInstance().onStart((Activity) context);
    }

    @Override
    public void onStop() {
        super.onStop();
        WelbeDexUSDK.getInstance().onStop((Activity) context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WelbeDexUSDK.getInstance().onWindowFocusChanged((Activity) context,hasFocus);
    }
}
