package com.ralrirex.mobile.ui.activity.changepwd;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

/**
 * Calls the change-password presenter makes on its screen.
 */
public interface ChangePwdView extends BaseView<ChangePwdPresenter> {
    Context getContext();

    /**
     * True hides the old-password row: accounts made by a third-party login have none.
     */
    void setOpenIdVisible(boolean openIdLogin);

    void showOldPwdEmpty();

    void showNewPwdEmpty();

    void showPasswordMismatch();

    void showLoading();

    void hideLoading();

    void goBack();

    void onChangeSuccess();

    void showToast(String message);
}
