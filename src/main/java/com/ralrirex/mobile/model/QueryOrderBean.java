/*
 * A socket message with no BaseBean fields, so it has no status or msg. Amounts are strings,
 * first_pay is a boolean, and the accessors are named getOrderId, getFirstPay and getACK rather
 * than after the snake_case fields.
 */
package com.ralrirex.mobile.model;

/**
 * An order_notify message of the pay-result and connect sockets; result "1" means paid.
 */
public class QueryOrderBean {
    private String event;
    /**
     * Compared as text: "1" means paid and any other value, null included, does not.
     */
    private String result;
    private String order_id;
    private String username;
    private String amount;
    /**
     * Held apart from amount; both are strings.
     */
    private String callback_amount;
    /**
     * False until set, so a message that never sets it reads as not a first payment.
     */
    private boolean first_pay;
    private String ACK;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOrderId() {
        return order_id;
    }

    public void setOrderId(String order_id) {
        this.order_id = order_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCallback_amount() {
        return callback_amount;
    }

    public void setCallback_amount(String callback_amount) {
        this.callback_amount = callback_amount;
    }

    /**
     * A boolean getter named with get rather than is.
     */
    public boolean getFirstPay() {
        return first_pay;
    }

    public void setFirstPay(boolean first_pay) {
        this.first_pay = first_pay;
    }

    public String getACK() {
        return ACK;
    }

    public void setACK(String ACK) {
        this.ACK = ACK;
    }
}
