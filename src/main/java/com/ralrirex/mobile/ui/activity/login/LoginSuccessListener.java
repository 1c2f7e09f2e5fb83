package com.ralrirex.mobile.ui.activity.login;

import com.ralrirex.game.sdk.LoginResultLinstener;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.model.LoginBean;

final class LoginSuccessListener implements LoginResultLinstener {
    private final LoginPresenterImpl outer;
    private final LoginBean loginBean;

    LoginSuccessListener(LoginPresenterImpl outer, LoginBean loginBean) {
        this.outer = outer;
        this.loginBean = loginBean;
    }

    @Override
    public void onLoginSuccess(boolean isSDKLogin, boolean isVisititor, TfzToken token) {
        outer.loginToken = token;
        LoginView loginView = outer.view;
        loginBean.getUser().getUsername();
        loginView.onLoginSuccess(isVisititor, isSDKLogin);
    }
}
