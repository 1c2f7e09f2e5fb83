/*
 * Receives the login screen's user actions from LoginView; loginMode values follow the fragment's
 * numbering of 1 phone, 2 account, 3 quick register.
 */
package com.ralrirex.mobile.ui.activity.login;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface LoginPresenter extends BasePresenter {
    void onModeChanged(int loginMode);

    void onHistorySelected(Object account);

    void onCodeRequested(String username);

    void onLogin(String username, String password);

    void onForgetPassword();

    void onHistoryClicked();

    void onLoginComplete();

    void onRefreshClicked();

    int getLoginMode();

    void onAgreementClicked();
}
