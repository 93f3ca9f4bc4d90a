/*
 * Adapts the plugin calls to WelbeDexSDK and turns its callbacks back into WelbeDexUSDK
 * notifications. One lazily created instance is shared: CXUser calls initSDK, login, switchLogin,
 * exit and submitExtraData, and CXPay calls pay. initSDK registers lifecycle forwarding and hands
 * mCallback to WelbeDexSDK, and the login, logout, purchase and exit outcomes come back through
 * that callback. Outgoing data is copied field by field from UserExtraData and PayParams into
 * RoleInfo and Order.
 */
package com.welbedex.usdk.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.welbedex.sdk.WelbeDexSDK;
import com.welbedex.sdk.data.Order;
import com.welbedex.sdk.data.RoleInfo;
import com.welbedex.sdk.data.User;
import com.welbedex.usdk.ActivityCallbackAdapter;
import com.welbedex.usdk.WelbeDexUSDK;
import com.welbedex.usdk.data.local.AuthResult;
import com.welbedex.usdk.data.local.PayParams;
import com.welbedex.usdk.data.local.PayResult;
import com.welbedex.usdk.data.local.UserExtraData;

/**
 * Bridges the plugin layer to WelbeDexSDK. It forwards game calls down and turns WelbeDexSDK callbacks
 * into WelbeDexUSDK results.
 */
class CXSDK {

    private static final String TAG = "CXSDK";
    /**
     * Created on the first getInstance call and then reused, so CXUser and CXPay work through the
     * same object.
     */
    private static CXSDK instance;

    static CXSDK getInstance() {
        if (instance == null) {
            instance = new CXSDK();
        }
        return instance;
    }

    private CXSDK() {

    }

    /**
     * This is the single callback object given to WelbeDexSDK.init. Each method relays an outcome
     * to WelbeDexUSDK as a numeric result code and, where there is one, a typed result.
     */
    private WelbeDexSDK.CallBack mCallback = new WelbeDexSDK.CallBack() {
        /**
         * 登录结果回调
         */
        @Override
        public void onLogin(int code, User user) {
            switch (code) {
                // On success it sends result 4, then the uid and token as an AuthResult, then the
                // login message, in that order. The user object is read only on this path.
                case 0:
                    //登录成功回调
                    WelbeDexUSDK.getInstance().onResult(4, "");
                    WelbeDexUSDK.getInstance().onAuthResult(new AuthResult(user.getUid(), user.getToken()));
                    WelbeDexUSDK.getInstance().onLoginResult("登录成功");
                    break;
                // Code 1 has no break, so it falls through to code 2. Both send result 5 and
                // nothing else, and any other code is ignored.
                case 1:
                    //登录失败回调
                case 2:
                    //登录取消回调
                    WelbeDexUSDK.getInstance().onResult(5, "");
                    break;
                default:
                    break;
            }

        }

        /**
         * 账号登出回调
         */
        @Override
        public void onLogout() {
            WelbeDexUSDK.getInstance().onResult(8, "");
            WelbeDexUSDK.getInstance().onLogout();
        }


        /**
         * 购买结果回调
         */
        @Override
        public void onPurchase(int code, Order order) {
            // Only code 0 produces anything: result 10 and a PayResult carrying the product id,
            // the product name and the game's cpOrderId as its extension. No other code sends
            // anything back to the game.
            if(code == 0){
                WelbeDexUSDK.getInstance().onResult(10, "");
                PayResult payResult = new PayResult();
                payResult.setProductID(order.getProductId());
                payResult.setProductName(order.getProductName());
                payResult.setExtension(order.getCpOrderId());
                WelbeDexUSDK.getInstance().onPayResult(payResult);
            }

        }



        @Override
        public void onExit(int code) {
            // Code 0 ends the process with status 0. Any other code leaves the game running and
            // sends nothing back.
            if (code == 0) {
                //退出游戏
                System.exit(0);
                return;
            }
        }

        @Override
        public void onReportRoleEvent(int eventID, String msg) {
        }
    };

    /**
     * CXUser's constructor calls this. It sets the lifecycle adapter and registers mCallback
     * before it reports init.
     */
    void initSDK(Activity gameActivity){
        // Every activity lifecycle event and activity result is forwarded unchanged to WelbeDexSDK.
        WelbeDexUSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStart(Activity context) {
                WelbeDexSDK.getInstance().onStart(context);
            }
            @Override
            public void onResume(Activity context) {
                WelbeDexSDK.getInstance().onResume(context);
            }
            @Override
            public void onPause(Activity context) {
                WelbeDexSDK.getInstance().onPause(context);
            }
            @Override
            public void onStop(Activity context) {
                WelbeDexSDK.getInstance().onStop(context);
            }
            @Override
            public void onDestroy(Activity context) {
                WelbeDexSDK.getInstance().onDestroy(context);
            }
            @Override
            public void onRestart(Activity context) {
                WelbeDexSDK.getInstance().onRestart(context);
            }
            @Override
            public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
                WelbeDexSDK.getInstance().onActivityResult(context, requestCode, resultCode, data);
            }
        });
        WelbeDexSDK.getInstance().init(gameActivity, mCallback);
        // Result 1 and the success message go out as soon as init returns, without waiting on any
        // result from WelbeDexSDK.
        WelbeDexUSDK.getInstance().onResult(1, "");
        WelbeDexUSDK.getInstance().onInitResult("初始化成功");
    }

    void login(Activity context){
        WelbeDexSDK.getInstance().login(context);
    }

    /**
     * The plugin's logout arrives here, so a logout request from the game becomes an account
     * switch in WelbeDexSDK.
     */
    void switchLogin(Activity context){
        WelbeDexSDK.getInstance().switchLogin(context);
    }

    void exit(Activity context){
        WelbeDexSDK.getInstance().exit(context);
    }

    /**
     * Builds one RoleInfo from the extra data and reports it as the event chosen by dataType: 1
     * select server, 2 create role, 3 enter game, 4 level up, 5 quit. Any other type builds the
     * RoleInfo but reports nothing.
     */
    void submitExtraData(Activity context, UserExtraData mUserExtraData){
        int mExtraType=mUserExtraData.getDataType();
        RoleInfo mRoleInfo = new RoleInfo();
        mRoleInfo.setRoleId(mUserExtraData.getRoleID());
        // roleLevel arrives as a string and must be an integer. "12" becomes 12, while "" or "12a"
        // throws NumberFormatException before anything is reported.
        mRoleInfo.setRoleLevel(Integer.parseInt(mUserExtraData.getRoleLevel()));
        mRoleInfo.setRoleName(mUserExtraData.getRoleName());
        mRoleInfo.setServerId(mUserExtraData.getServerID());
        mRoleInfo.setServerName(mUserExtraData.getServerName());
        mRoleInfo.setRoleVip(mUserExtraData.getVipLv());
        mRoleInfo.setRoleGold(mUserExtraData.getMoneyNum());
        switch (mExtraType) {
            case 3:
                //角色进入游戏
                WelbeDexSDK.getInstance().reportRoleEnterGame(context, mRoleInfo);
                break;
            case 2:
                //角色创建
                WelbeDexSDK.getInstance().reportCreateRole(context, mRoleInfo);
                break;
            case 4:
                //角色升级
                WelbeDexSDK.getInstance().reportRoleUpgrade(context, mRoleInfo);
                break;
            case 5:
                //角色退出游戏
                WelbeDexSDK.getInstance().reportRoleQuitGame(context, mRoleInfo);
                break;
            case 1:
                //进入游戏选服
                WelbeDexSDK.getInstance().reportSelectServer(context, mRoleInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Copies PayParams into an Order and starts the purchase. The outcome comes back through
     * onPurchase, which returns cpOrderId as the PayResult extension.
     */
    void pay(Activity context, PayParams payParams){
        Log.d(TAG, "CPOrderId: "+payParams.getOrderID());
        Order mOrder = new Order();
        mOrder.setRoleId(payParams.getRoleId());
        mOrder.setRoleName(payParams.getRoleName());
        // Role level converts the other way from submitExtraData, number to string, so 12 becomes
        // "12".
        mOrder.setRoleLevel(String.valueOf(payParams.getRoleLevel()));
        mOrder.setServerId(payParams.getServerId());
        mOrder.setServerName(payParams.getServerName());
        mOrder.setRoleVip(payParams.getVip());
        mOrder.setProductId(payParams.getProductId());
        mOrder.setProductName(payParams.getProductName());
        // The price is multiplied by the ratio that WelbeDexSDK reports, e.g. price 6 with ratio
        // 100 gives 600.
        mOrder.setPrice(payParams.getPrice() * WelbeDexSDK.getInstance().getPayRatio());
        mOrder.setCpOrderId(payParams.getOrderID());
        mOrder.setExtendsParam1(payParams.getExtension1());
        mOrder.setExtendsParam2(payParams.getExtension2());
        WelbeDexSDK.getInstance().purchase(context, mOrder);
    }

}
