/*
 * Lists the user actions the account screen forwards to its presenter; start is not declared here
 * and loads the shown data.
 */
package com.ralrirex.mobile.ui.activity.account;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface AccountPresenter extends BasePresenter{

    void onChangePwdClick();

    void onBindPhoneClick();

    void onRealNameClick();

    void onSwitchAccountConfirmed();

}
