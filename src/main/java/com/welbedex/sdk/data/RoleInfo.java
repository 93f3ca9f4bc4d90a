/*
 * Role state the game supplies for event reports; WelbeDexSDK wraps it in ReportRoleEventParams
 * together with a report type such as createRole or levelUp.
 */
package com.welbedex.sdk.data;

/**
 * 角色信息，用于角色事件上报
 */
public class RoleInfo {

    /**
     * Fields that are never set stay null for strings and 0 for ints.
     */
    private String roleId;
    /**
     * An int here, while Order keeps the role level as a String.
     */
    private int roleLevel;
    private String roleName;
    private int rolePower;
    private String serverId;
    private String serverName;
    /**
     * Also an int, unlike the String roleVip in Order.
     */
    private int roleVip;
    private int roleGold;
    private int roleDiamond;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRolePower() {
        return rolePower;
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

    public int getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(int roleVip) {
        this.roleVip = roleVip;
    }

    public int getRoleGold() {
        return roleGold;
    }

    public void setRoleGold(int roleGold) {
        this.roleGold = roleGold;
    }

    public int getRoleDiamond() {
        return roleDiamond;
    }
}
