package com.ralrirex.mobile.model;

/**
 * Common reply fields: status 0 means success, msg is the server's message.
 */
public class BaseBean {
    /**
     * A reply without status leaves the int default 0, which reads as success.
     */
    private int status;
    private String msg;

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
}
