/*
 * View contract the share presenter uses to show toasts and reach a Context.
 */
package com.ralrirex.mobile.ui.activity.share;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface ShareView extends BaseView<SharePresenter> {

    //提示内容
    void showToast(String text);

    Context getContext();

}
