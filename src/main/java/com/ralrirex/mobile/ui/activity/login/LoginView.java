/*
 * Everything the presenter can ask of the login screen, from mode layout and field filling to
 * loading, popups, toasts and screenshots; LoginFragment implements it.
 */
package com.ralrirex.mobile.ui.activity.login;

import android.content.Context;

import com.ralrirex.mobile.model.HistoryAccountBean.ItemsBean;
import com.ralrirex.mobile.ui.activity.BaseView;

import java.util.List;

public interface LoginView extends BaseView<LoginPresenter> {
    void startCountdown();

    void showHistory(List<ItemsBean> list);

    void showToast(String message);

    void fillAccountAndHidePop(String account, String password);

    /**
     * The array must hold the account at index 0 and the password at index 1.
     */
    void fillAccount(String[] account);

    void setLoginEnabled(boolean enable);

    void onLoginSuccess(boolean bindPhone, boolean realName);

    void setLayoutMode(int loginMode);

    void showLoading();

    void setAppName(String label);

    void setAccount(String account, String password);

    void setInputEnabled(boolean enable);

    void switchLoginMode(int loginMode);

    void dismissLoading();

    void showPhoneEmptyToast();

    void showForgetPassword();

    void showHistoryPop();

    boolean captureScreen();

    Context getContext();

    void showSavedToast();

    void dismissHistoryPop();

    boolean isAgreementChecked();

}
