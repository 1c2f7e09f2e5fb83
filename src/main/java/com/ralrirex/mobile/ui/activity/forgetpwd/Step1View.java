/*
 * What Step1PresenterImpl needs from the first page: error and loading display, the step advance,
 * a target for the captcha bitmap, and a Context for stored preferences.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.content.Context;

import com.ralrirex.mobile.http.task.BitmapCallback;
import com.ralrirex.mobile.ui.activity.BaseView;

public interface Step1View extends BaseView<Step1Presenter> {
    void showUsernameEmpty();

    void showCodeEmpty();

    void showLoading();

    void hideLoading();

    void showToast(String message);

    void onCodeVerified(String phone);

    BitmapCallback getCaptchaCallback();

    Context getContext();
}
