/*
 * Handles the result of TfzConnectSDK.saveLoginData for one login: it stores the token on the
 * presenter for onLoginComplete and tells the view whether to prompt for phone binding or
 * real-name checks.
 */
package com.ralrirex.mobile.ui.activity.login;

import com.ralrirex.game.sdk.LoginResultLinstener;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.model.LoginBean;

final class LoginSuccessListener implements LoginResultLinstener {
    private final LoginPresenterImpl presenter;
    private final LoginBean loginBean;

    LoginSuccessListener(LoginPresenterImpl presenter, LoginBean loginBean) {
        this.presenter = presenter;
        this.loginBean = loginBean;
    }

    @Override
    public void onLoginSuccess(boolean isShowRealNamePop, boolean isShowBindPhone, TfzToken token) {
        presenter.loginToken = token;
        loginBean.getUser().getUsername();
        // The view takes the bind-phone flag first and the real-name flag second, the reverse of
        // this method's parameters.
        presenter.view.onLoginSuccess(isShowBindPhone, isShowRealNamePop);
    }
}
