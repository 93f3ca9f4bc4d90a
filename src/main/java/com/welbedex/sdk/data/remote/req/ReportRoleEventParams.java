/*
 * Builds a role event report. The constructor copies every role and server value out of a RoleInfo
 * and adds the game key and the current user's uid. The setters can then overwrite any copied
 * value before the report is sent. report_type is the only field the constructor leaves unset, so
 * setReportType has to be called to give the report a type; getReportType reads it back.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

import com.welbedex.sdk.data.RoleInfo;
import com.welbedex.sdk.data.User;
import com.welbedex.sdk.internal.SDKInstance;

/**
 * Description: 角色事件上报请求参数
 */
public class ReportRoleEventParams extends CommonParams {

    private String game_key;
    private String game_account;
    private String role_id;
    private int role_level;
    private String role_name;
    private int role_power;
    private String server_id;
    private String server_name;
    private int role_vip;
    private int role_gold;
    private int role_diamond;
    private String report_type;

    /**
     * roleInfo must not be null, because each of its getters is called directly. The values are
     * copied here, so later changes to roleInfo are not reflected in this object.
     */
    public ReportRoleEventParams(Context context, RoleInfo roleInfo) {
        super(context);
        this.game_key = SDKInstance.getInstance().getGameKey();
        User user = SDKInstance.getInstance().getUser();
        // A missing user is allowed: game_account is then sent as null instead of the constructor
        // throwing.
        this.game_account = user == null ? null : user.getUid();
        this.role_id = roleInfo.getRoleId();
        this.role_level = roleInfo.getRoleLevel();
        this.role_name = roleInfo.getRoleName();
        this.role_power = roleInfo.getRolePower();
        this.server_id = roleInfo.getServerId();
        this.server_name = roleInfo.getServerName();
        this.role_vip = roleInfo.getRoleVip();
        this.role_gold = roleInfo.getRoleGold();
        this.role_diamond = roleInfo.getRoleDiamond();
    }

    public void setRoleId(String roleId) {
        this.role_id = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.role_level = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.role_name = roleName;
    }

    public void setRolePower(int rolePower) {
        this.role_power = rolePower;
    }

    public void setServerId(String serverId) {
        this.server_id = serverId;
    }

    public void setServerName(String serverName) {
        this.server_name = serverName;
    }

    public void setRoleVip(int role_vip) {
        this.role_vip = role_vip;
    }

    public void setRoleGold(int role_gold) {
        this.role_gold = role_gold;
    }

    public void setRoleDiamond(int role_diamond) {
        this.role_diamond = role_diamond;
    }

    public void setReportType(String type) {
        this.report_type = type;
    }

    public String getReportType() {
        return report_type;
    }
}
