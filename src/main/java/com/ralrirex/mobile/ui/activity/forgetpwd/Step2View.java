/*
 * What Step2PresenterImpl calls on the second page, plus a Context for reading stored preferences.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface Step2View extends BaseView<Step2Presenter> {
    void showLoading();

    void hideLoading();

    void showToast(String message);

    void appendTip(String tip);

    void onCodeSent();

    Context getContext();
}
