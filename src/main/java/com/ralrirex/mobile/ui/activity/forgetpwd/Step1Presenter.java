/*
 * Actions the first page calls: verify the username and captcha, or reload the captcha.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface Step1Presenter extends BasePresenter {
    void verifyStep1(String username, String captcha);

    void resendCaptcha();
}
