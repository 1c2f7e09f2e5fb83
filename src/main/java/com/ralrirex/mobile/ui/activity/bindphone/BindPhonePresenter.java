/*
 * Contract for requesting a verification code and binding a phone number with that code.
 */
package com.ralrirex.mobile.ui.activity.bindphone;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface BindPhonePresenter extends BasePresenter {


    /*绑定手机*/
    void requestVerificationCode(String phone_number);

    void bindPhone(String phone_number, String code);

}
