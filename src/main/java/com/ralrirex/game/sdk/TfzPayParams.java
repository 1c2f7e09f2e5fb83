/*
 * A plain mutable holder of one purchase. Every value is kept as a string, and the setters do no
 * checking, so nulls, empty strings and unparsed numbers pass through exactly as set.
 */
package com.ralrirex.game.sdk;

/**
 * One purchase as the game describes it; price is in whole yuan.
 */
public class TfzPayParams {
    /**
     * Text, not a number. For example, "6" means six yuan. Nothing here parses it, so "6.00" or ""
     * is stored unchanged.
     */
    private String price;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * The role level is also text, so "10" and "010" stay distinct strings.
     */
    private String roleLevel;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The VIP level is stored as text, like every other field.
     */
    private String vip;
    /**
     * Free-form text carried with the order. Nothing here limits its length or format.
     */
    private String extension;
    /**
     * This is a separate field from productId and sid. Each getter returns null until its own
     * setter runs.
     */
    private String orderID;
    private String sid;

    public String getPrice() {
        return price;
    }

    /**
     * No validation: a null, negative or non-numeric price is stored as given.
     */
    public void setPrice(String price) {
        this.price = price;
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

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    /**
     * The order id is stored exactly as passed. Setting it again replaces the earlier value.
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getSid() {
        return sid;
    }

    /**
     * The last setter. Like the others, it overwrites without any check.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }
}
