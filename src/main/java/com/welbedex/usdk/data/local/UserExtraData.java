/*
 * Plain holder for one role event, which the game passes through CXUUser.submitExtraData to the
 * user plugin. dataType selects one of the events listed below, and the other fields describe the
 * role at that moment. Nothing is validated, so unset strings stay null and unset ints stay 0.
 */
package com.welbedex.usdk.data.local;

/**
 * A role event (dataType 1 select server, 2 create role, 3 enter game, 4 level up, 5 quit) with the role's data.
 */
public class UserExtraData {

    /**
     * Any int is accepted, and a value outside 1 to 5 is not rejected here.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * Kept as a string, while the VIP level and the money count are ints.
     */
    private String roleLevel;
    private String serverID;
    private String serverName;
    /**
     * Ints that were never set read as 0, which a plugin cannot tell apart from a real 0.
     */
    private int vipLv;
    private int moneyNum;
    private int createTime;
    private String profession;
    private String unionName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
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

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getVipLv() {
        return vipLv;
    }

    public void setVipLv(int vipLv) {
        this.vipLv = vipLv;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }
}
