/*
 * Public entry point that a game calls for setup, login, account switching, exit, purchase,
 * role-event reports and activity lifecycle forwarding, with each call handed to the SDKInstance
 * singleton. init must run first: it reads the game key and pay ratio from manifest meta-data,
 * keeps the ratio here and passes the key to SDKInstance inside a Game. The five role-event
 * methods share one path that wraps the RoleInfo in ReportRoleEventParams tagged with a fixed type
 * string.
 */
package com.welbedex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welbedex.sdk.data.Game;
import com.welbedex.sdk.data.Order;
import com.welbedex.sdk.data.RoleInfo;
import com.welbedex.sdk.data.remote.req.ReportRoleEventParams;
import com.welbedex.sdk.internal.SDKCallback;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.utils.PackageUtil;

/**
 * SDK对外入口，所有调用都交给SDKInstance
 */
public class WelbeDexSDK {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile WelbeDexSDK INSTANCE = null;

    /**
     * Stays 1 until init reads the PAY_RATIO meta-data.
     */
    private int mPayRatio = 1;

    public static WelbeDexSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (WelbeDexSDK.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WelbeDexSDK();
                }
            }
        }
        return INSTANCE;
    }

    private WelbeDexSDK() {
    }

    public interface CallBack extends SDKCallback {
    }

    public void init(Activity activity, CallBack callBack) {
        Context context = activity.getApplicationContext();
        String gameKey = PackageUtil.getMetaDataString(context, "com.welbedex.sdk.GAME_KEY");
        // Spaces around the value are trimmed before parsing, and text that is not a whole number
        // makes parseInt throw NumberFormatException, so SDKInstance.init is never reached.
        mPayRatio = Integer.parseInt(PackageUtil.getMetaDataString(context, "com.welbedex.sdk.PAY_RATIO").trim());
        SDKInstance.getInstance().init(activity, new Game(gameKey), callBack);
    }

    public void login(Activity activity) {
        SDKInstance.getInstance().login(activity);
    }

    /**
     * Account switching is carried out through SDKInstance.logout.
     */
    public void switchLogin(Activity activity) {
        SDKInstance.getInstance().logout(activity);
    }

    public void exit(Activity activity) {
        SDKInstance.getInstance().exit(activity);
    }

    public void purchase(Activity activity, Order order) {
        SDKInstance.getInstance().purchase(activity, order);
    }

    public int getPayRatio() {
        return mPayRatio;
    }

    public void reportSelectServer(Activity activity, RoleInfo roleInfo) {
        reportRoleEvent(activity, roleInfo, "selectServer");
    }

    public void reportCreateRole(Activity activity, RoleInfo roleInfo) {
        reportRoleEvent(activity, roleInfo, "createRole");
    }

    public void reportRoleEnterGame(Activity activity, RoleInfo roleInfo) {
        reportRoleEvent(activity, roleInfo, "enterGame");
    }

    public void reportRoleUpgrade(Activity activity, RoleInfo roleInfo) {
        reportRoleEvent(activity, roleInfo, "levelUp");
    }

    public void reportRoleQuitGame(Activity activity, RoleInfo roleInfo) {
        reportRoleEvent(activity, roleInfo, "quitGame");
    }

    /**
     * The report type string is the only thing that differs between the five public report
     * methods.
     */
    private void reportRoleEvent(Activity activity, RoleInfo roleInfo, String reportType) {
        ReportRoleEventParams params = new ReportRoleEventParams(activity.getApplicationContext(), roleInfo);
        params.setReportType(reportType);
        SDKInstance.getInstance().reportRoleEvent(params);
    }

    public void onStart(Activity activity) {
        SDKInstance.getInstance().onStart(activity);
    }

    // SDKInstance has nothing to do on resume, pause or restart.
    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
        SDKInstance.getInstance().onStop(activity);
    }

    /**
     * SDKInstance.onDestroy takes no activity, so the argument is not passed on.
     */
    public void onDestroy(Activity activity) {
        SDKInstance.getInstance().onDestroy();
    }

    public void onRestart(Activity activity) {
    }

    /**
     * Passes the activity and all three result values to SDKInstance unchanged.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SDKInstance.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
