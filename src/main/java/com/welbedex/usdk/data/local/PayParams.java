/*
 * Plain mutable holder for one purchase: the product, its price and amounts, the paying role and
 * server, the game's order id, two extension strings and a notify URL. The game fills it with
 * setters and hands it to CXUPay.pay, which passes it unchanged to the configured IPay plugin.
 * Nothing is validated or defaulted, so unset strings stay null and unset ints stay 0.
 */
package com.welbedex.usdk.data.local;

/**
 * What the game pays for, with the role that pays; the pay plugin turns it into the channel's order.
 */
public class PayParams {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Int amounts are stored as given. Zero or negative values are not rejected here, and this
     * class fixes no unit for them.
     */
    private int price;
    private int buyNum;
    private int ratio;
    private int coinNum;
    /**
     * Role and server data are kept as strings, so a numeric level or id arrives as text, for
     * example "30".
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vip;
    private String union;
    /**
     * The game's own order id, carried to the plugin with the rest of the purchase.
     */
    private String orderID;
    /**
     * The extension strings are opaque here and are passed on as set.
     */
    private String extension1;
    private String extension2;
    /**
     * Stored as given, with no check of the URL format.
     */
    private String payNotifyUrl;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setUnion(String union) {
        this.union = union;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension1() {
        return extension1;
    }

    public void setExtension1(String extension1) {
        this.extension1 = extension1;
    }

    public String getExtension2() {
        return extension2;
    }

    public void setExtension2(String extension2) {
        this.extension2 = extension2;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }
}
