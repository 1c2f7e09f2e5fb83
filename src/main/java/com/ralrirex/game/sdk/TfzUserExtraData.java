/*
 * A plain mutable holder of a role's server, identity, progress, guild and profession data, filled
 * by the game before it is submitted. No setter validates anything, and an unset field keeps its
 * Java default: null for strings, 0 for numbers.
 */
package com.ralrirex.game.sdk;

/**
 * Role data the game reports; dataType 2 = role created, 3 = entered the game, 4 = level up.
 */
public class TfzUserExtraData {
    /**
     * Any int is stored. The class comment names only 2, 3 and 4, so other values pass through,
     * including the default 0 when the setter never runs.
     */
    private int dataType;
    /**
     * Kept apart from sid below, and set independently.
     */
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String sid;
    /**
     * The money amount is kept as text, so no rounding or parsing happens here.
     */
    private String moneyNum;
    /**
     * A long that stays 0 until set. The code does not fix its unit, so the caller decides between
     * seconds and milliseconds.
     */
    private long roleCreateTime;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    /**
     * A long that stays 0 until set, so an unset power cannot be told apart from a real 0.
     */
    private long power;
    /**
     * The profession id is a string, whereas professionroleid below is an int.
     */
    private String professionid;
    private String profession;
    private String gender;
    /**
     * The only int identifier. Its default is 0, while the string ids default to null.
     */
    private int professionroleid;
    private String professionrolename;
    private String vip;
    /**
     * Free-form extra text. Nothing here checks its format.
     */
    private String ext;
    private String guildrolename;

    public int getDataType() {
        return dataType;
    }

    /**
     * No range check. The value is stored as passed.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * Overwrites the time without comparing it to the previous value.
     */
    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public long getPower() {
        return power;
    }

    /**
     * Takes a long, so large power values fit without overflow, unlike an int field.
     */
    public void setPower(long power) {
        this.power = power;
    }

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getProfessionroleid() {
        return professionroleid;
    }

    /**
     * Stores the int as passed. A negative id is accepted.
     */
    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public String getProfessionrolename() {
        return professionrolename;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getGuildrolename() {
        return guildrolename;
    }

    /**
     * The last setter. Like all the others, it overwrites silently.
     */
    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }
}
