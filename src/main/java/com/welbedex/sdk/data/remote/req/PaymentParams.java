/*
 * Builds the payment request body. The constructor fills the common device fields, the game key
 * and the current user's uid. The setters then add product, order, role and server details one at
 * a time. Any field whose setter is not called stays null, or false in the case of is_sandbox.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

import com.welbedex.sdk.internal.SDKInstance;

/**
 * Description: 支付请求参数
 */
public class PaymentParams extends CommonParams {

    private String game_key;
    private String game_account;
    private String product_name;
    private String product_id;
    private String product_price;
    private String cp_order_id;
    private boolean is_sandbox;
    private String extends_param1;
    private String extends_param2;
    private String role_id;
    private String role_name;
    private String role_level;
    private String server_id;
    private String server_name;
    private String role_vip;

    public PaymentParams(Context context) {
        super(context);
        this.game_key = SDKInstance.getInstance().getGameKey();
        // getUser() is dereferenced here without a null check, so a user has to be present before
        // a payment request is built. ReportRoleEventParams, by contrast, accepts a missing user.
        this.game_account = SDKInstance.getInstance().getUser().getUid();
    }

    public void setProductName(String productName) {
        this.product_name = productName;
    }

    public void setProductId(String productId) {
        this.product_id = productId;
    }

    public void setPrice(String price) {
        this.product_price = price;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cp_order_id = cpOrderId;
    }

    /**
     * The setter name and the field name differ: the debug flag is stored and sent as is_sandbox.
     */
    public void setDebugMode(boolean debugMode) {
        this.is_sandbox = debugMode;
    }

    public void setExtendsParam1(String param) {
        this.extends_param1 = param;
    }

    public void setExtendsParam2(String param) {
        this.extends_param2 = param;
    }

    public void setRoleId(String roleId) {
        this.role_id = roleId;
    }

    public void setRoleName(String roleName) {
        this.role_name = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.role_level = roleLevel;
    }

    public void setServerId(String serverId) {
        this.server_id = serverId;
    }

    public void setServerName(String serverName) {
        this.server_name = serverName;
    }

    public void setRoleVip(String roleVIP) {
        role_vip = roleVIP;
    }
}
