package com.fenvoria.entity;

/**
 * The logged-in user as the aggregation server confirmed it; the page receives it as JSON.
 */
public class UserInfo {
    private String uid;
    /**
     * The token from the aggregation server's answer, not the channel token that was sent for the
     * check.
     */
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
