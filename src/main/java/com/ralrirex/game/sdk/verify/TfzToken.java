/*
 * Plain holder of one login result for the game: success flag, token, user ID, timestamp and
 * extension, each with a getter and setter and no checks on what is stored.
 */
package com.ralrirex.game.sdk.verify;

/**
 * A login as reported to the game; extension is JSON such as {"adult":"1"}.
 */
public class TfzToken {
    /**
     * Defaults to false, so a token that was never filled in reads as a failed login.
     */
    private boolean suc;
    private String token;
    private String userID;
    private String timestamp;
    private String extension;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
