package com.ralrirex.mobile.ui.activity.forgetpwd;

import com.ralrirex.mobile.ui.activity.BaseView;

/**
 * Calls the last password-recovery step's presenter makes on its page.
 */
public interface ForgetPasswordView extends BaseView<Step3Presenter> {
    void showCodeEmpty();

    void showNewPwdEmpty();

    void showPwdMismatch();

    void showLoading();

    void hideLoading();

    void startCountdown();

    void showSuccess();

    void showToast(String msg);
}
