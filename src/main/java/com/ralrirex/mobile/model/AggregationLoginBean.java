/*
 * Adds the account fields of the aggregated-channel login to BaseBean's status and msg. Every
 * value is kept as a string, including the pay amount, pay count, timestamp and adult flag, so
 * numeric use needs parsing. Fields keep the reply's snake_case key names while the accessors use
 * camel case.
 */
package com.ralrirex.mobile.model;

/**
 * Reply of /game/combine_sdk/login.
 */
public class AggregationLoginBean extends BaseBean {
    private String uid;
    private String username;
    private String token;
    /**
     * Reached through getSessionId and setSessionId, despite the field's snake_case name.
     */
    private String session_id;
    private String pay_amount;
    private String pay_times;
    private String timestamp;
    /**
     * A string flag, not a boolean; callers compare its text.
     */
    private String adult;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return session_id;
    }

    public void setSessionId(String session_id) {
        this.session_id = session_id;
    }

    public String getPayAmount() {
        return pay_amount;
    }

    public void setPayAmount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getPayTimes() {
        return pay_times;
    }

    public void setPayTimes(String pay_times) {
        this.pay_times = pay_times;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getAdult() {
        return adult;
    }

    public void setAdult(String adult) {
        this.adult = adult;
    }
}
