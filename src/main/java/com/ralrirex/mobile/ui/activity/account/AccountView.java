/*
 * Lists what the presenter may ask of the account screen: show the stored account data, open the
 * change-password, bind-phone or real-name screens, or close.
 */
package com.ralrirex.mobile.ui.activity.account;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface AccountView extends BaseView<AccountPresenter>{

    void openChangePwd();

    void showAccountInfo(String accountName, String phoneBound, String idVerifyStatus, boolean isBindPhone);

    void openBindPhone();

    void openRealName();

    void closeAccount();
}
