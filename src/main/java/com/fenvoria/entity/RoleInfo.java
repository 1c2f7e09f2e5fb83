/*
 * A plain holder for the role data the page sends, with every field a string.
 * BaseUserAdapter.setRole copies the server, role, power, level and VIP fields into its report and
 * maps type to the server's event code: "create" to 1, "login" to 2, and any other value, null
 * included, to 3. careerId is not part of that report.
 */
package com.fenvoria.entity;

/**
 * The player's role as the page reports it; type is the event: "create", "login" or "lvUp".
 */
public class RoleInfo {
    private String serverId;
    private String serverName;
    private String roleId;
    /**
     * setRole also copies this into CrashCollector.gameRoleName, so crash records written
     * afterwards carry it.
     */
    private String roleName;
    private String rolePower;
    private String roleLevel;
    private String vipLevel;
    /**
     * setRole compares it with equals called on the constant, so a null type does not throw and
     * maps to 3.
     */
    private String type;
    private String careerId;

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

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCareerId() {
        return careerId;
    }

    public void setCareerId(String careerId) {
        this.careerId = careerId;
    }
}
