/*
 * A plain holder for one handled-error record as CrashFile writes it, with every field kept as the
 * string read from the log text. Getters exist only for the user, role, exception, node and
 * crash-flag fields; the memory, CPU and storage fields can be set but not read back here.
 */
package com.fenvoria.entity;

/**
 * One exception record read back from the crash log.
 */
public class Crash {
    private String userId;
    private String userName;
    private String roleName;
    private String excpType;
    private String excpTrace;
    /**
     * Holds the eNum value, which CrashFile always writes as 1.
     */
    private String excpNum;
    private String crashMem;
    private String crashNode;
    private String totalMem;
    private String cpuName;
    /**
     * Holds the isCrash value, which CrashFile always writes as 0.
     */
    private String isCrash;
    private String sdMem;
    private String sdAvailableMem;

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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getExcpType() {
        return excpType;
    }

    public void setExcpType(String excpType) {
        this.excpType = excpType;
    }

    public String getExcpTrace() {
        return excpTrace;
    }

    public void setExcpTrace(String excpTrace) {
        this.excpTrace = excpTrace;
    }

    public String getExcpNum() {
        return excpNum;
    }

    public void setExcpNum(String excpNum) {
        this.excpNum = excpNum;
    }

    /**
     * Stores crashMem, the available memory when the error was logged. Callers must use the
     * setter's spelling, setCrachMem.
     */
    public void setCrachMem(String crashMem) {
        this.crashMem = crashMem;
    }

    public String getCrashNode() {
        return crashNode;
    }

    public void setCrashNode(String crashNode) {
        this.crashNode = crashNode;
    }

    public void setTotalMem(String totalMem) {
        this.totalMem = totalMem;
    }

    public void setCpuName(String cpuName) {
        this.cpuName = cpuName;
    }

    public String getIsCrash() {
        return isCrash;
    }

    public void setIsCrash(String isCrash) {
        this.isCrash = isCrash;
    }

    public void setSdMem(String sdMem) {
        this.sdMem = sdMem;
    }

    public void setSdAvailableMem(String sdAvailableMem) {
        this.sdAvailableMem = sdAvailableMem;
    }
}
