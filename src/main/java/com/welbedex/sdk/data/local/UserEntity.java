/*
 * One stored account row of UsersLocalDataSource, which builds it from a cursor and writes each
 * field back to the column of the same meaning.
 */
package com.welbedex.sdk.data.local;

/**
 * 本地保存的账号
 */
public class UserEntity {

    /**
     * Primary key of the table and the only field without a setter, so saveUser, updateUser and
     * removeUser all match rows by it.
     */
    private String uid;
    private String username;
    private String password;
    /**
     * getUsers sorts by this value, newest first.
     */
    private long lastLogin;
    private boolean logout;

    public UserEntity(String uid, String username, String password, long lastLogin, boolean logout) {
        this.uid = uid;
        this.username = username;
        this.password = password;
        this.lastLogin = lastLogin;
        this.logout = logout;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
    }

    public boolean isLogout() {
        return logout;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }
}
