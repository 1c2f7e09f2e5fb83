package com.ralrirex.mobile.model;

/**
 * Reply of /game/combine_sdk/pay; status 0 or -99 means the order exists.
 */
public class AggregationOrderBean {
    private int status;
    private String msg;
    private String order_id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
