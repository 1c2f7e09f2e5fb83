/*
 * Last-page actions: request a code, or submit the code with the new password typed twice.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface Step3Presenter extends BasePresenter {
    public void requestCode(String account);

    public void submitReset(String account, String code, String newPassword, String newPasswordAgain);
}
