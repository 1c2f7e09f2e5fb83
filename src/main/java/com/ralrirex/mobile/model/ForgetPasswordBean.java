/*
 * Adds two string fields, sms_status and phone, to BaseBean's status and msg.
 */
package com.ralrirex.mobile.model;

/**
 * Reply of the password recovery steps.
 */
public class ForgetPasswordBean extends BaseBean {
    private String sms_status;
    private String phone;

    public String getSms_status() {
        return sms_status;
    }

    public void setSms_status(String sms_status) {
        this.sms_status = sms_status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
