/*
 * Lists the callbacks the real-name presenter uses to drive its screen: empty-input prompts,
 * prefill, the loading dialog, toasts, success and close, plus a Context for reading preferences.
 */
package com.ralrirex.mobile.ui.activity.realname;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface RealNameView extends BaseView<RealNamePresenter> {

    void showIDCardEmpty();

    void showNameEmpty();

    void closeFragment();

    Context getContext();

    void showNotice(String msg);

    void showNameAndIdCard(String name, String idCard, boolean isAuth);

    void showLoading();

    void dimissLoading();

    void showToast(String msg);

    void showSuccess();
}
