/*
 * Purchase data passed to WelbeDexSDK.purchase, carrying role, server and product details plus the
 * game's own order id and two free extension values. Its Parcel form writes the twelve fields in
 * one fixed order, which the Parcel constructor reads back in the same order. PaymentActivity
 * copies every field into its payment request and turns price into a string.
 */
package com.welbedex.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息。Parcelable, so it travels to PaymentActivity as the "ORDER" extra and back.
 */
public class Order implements Parcelable {

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String roleVip;
    private String productId;
    private String productName;
    /**
     * The only numeric field, written with writeInt between productName and cpOrderId, so it must
     * keep that slot on both the write and the read side.
     */
    private int price;
    private String cpOrderId;
    private String extendsParam1;
    private String extendsParam2;

    public Order() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, since Parcel values carry no names; moving
     * or adding one field shifts every later value into the wrong field.
     */
    protected Order(Parcel in) {
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        roleVip = in.readString();
        productId = in.readString();
        productName = in.readString();
        price = in.readInt();
        cpOrderId = in.readString();
        extendsParam1 = in.readString();
        extendsParam2 = in.readString();
    }

    /**
     * Any new field needs a write here at the same position as its read in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(roleVip);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeInt(price);
        dest.writeString(cpOrderId);
        dest.writeString(extendsParam1);
        dest.writeString(extendsParam2);
    }

    /**
     * Zero because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable types need this static CREATOR so that getParcelableExtra can rebuild an Order
     * from the intent.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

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

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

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

    public int getPrice() {
        return price;
    }

    /**
     * No range check is made, so zero or negative values are stored as given.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExtendsParam1() {
        return extendsParam1;
    }

    public void setExtendsParam1(String extendsParam1) {
        this.extendsParam1 = extendsParam1;
    }

    public String getExtendsParam2() {
        return extendsParam2;
    }

    public void setExtendsParam2(String extendsParam2) {
        this.extendsParam2 = extendsParam2;
    }
}
