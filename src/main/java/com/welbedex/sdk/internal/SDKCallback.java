/*
 * Lists the results the SDK reports through its callback.
 */
package com.welbedex.sdk.internal;

import com.welbedex.sdk.data.Order;
import com.welbedex.sdk.data.User;

/**
 * sdk需要进行的所有的回调
 */
public interface SDKCallback {
    void onLogin(int code, User user);

    void onLogout();

    void onPurchase(int code, Order order);

    void onReportRoleEvent(int code, String message);

    /**
     * ExitPresenter passes 0 on confirm and 1 on cancel.
     */
    void onExit(int code);

}
