/*
 * View side of the bind-phone screen: the presenter reads preferences through getContext and
 * drives the form through these calls.
 */
package com.ralrirex.mobile.ui.activity.bindphone;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface BindPhoneView extends BaseView<BindPhonePresenter> {

    /**
     * Both fragments satisfy this with Fragment's own getContext.
     */
    Context getContext();

    /**
     * 显示通知
     */
    void showNotice(String notice);

    /**
     * 显示已记录绑定手机
     */
    void showBindPhone(String bindphone);

    /**
     * 显示倒计时获取验证码
     */
    void showCodeCountdown();

    /**
     * 显示加载进度
     */
    void showLoading();

    /**
     * 关闭加载进度
     */
    void dismissLoading();

    /**
     * 显示手机号输入为空
     */
    void showPhoneEmpty();

    /**
     * 显示验证码输入为空
     */
    void showCodeEmpty();

    /**
     * 显示提示
     */
    void showToast(String msg);

    /**
     * 显示绑定成功效果
     */
    void showBindSucc();


}
