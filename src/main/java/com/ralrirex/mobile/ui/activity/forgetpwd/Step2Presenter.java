/*
 * Action for the second page: request a code for an account.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface Step2Presenter extends BasePresenter {
    void requestCode(String account);
}
