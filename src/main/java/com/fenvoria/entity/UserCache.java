/*
 * A plain holder for one cached account entry: the user id and name, the game role id and name,
 * and an extra-parameters string. All fields are strings, stored and returned with no checks.
 */
package com.fenvoria.entity;

public class UserCache {
    private String userId;
    private String userName;
    private String gameRoleId;
    private String gameRoleName;
    /**
     * Kept as a single opaque string; nothing here parses it.
     */
    private String extraParams;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGameRoleId() {
        return gameRoleId;
    }

    public void setGameRoleId(String gameRoleId) {
        this.gameRoleId = gameRoleId;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}
