/*
 * Turns view input into bind-phone requests, and turns the replies into view calls and stored
 * preferences. Both requests post to UrlConstant.currentUrl with this object as the callback. The
 * reply bean class picks the branch in onSuccess: BaseBean for a code request and CommonBean for a
 * bind. The number from the last bind call is kept until its reply arrives, then masked and saved
 * as "bind_phone" together with the "is_bind_phone" flag. That flag later lets code requests go
 * out with an empty number.
 */
package com.ralrirex.mobile.ui.activity.bindphone;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.BaseBean;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public final class BindPhonePresenterImpl implements IHttpCallBack, BindPhonePresenter {

    private BindPhoneView view;
    /**
     * Set by bindPhone before posting, and read in onSuccess to build the stored masked number.
     */
    private String phoneNumber;

    public BindPhonePresenterImpl(BindPhoneView view) {
        this.view = view;
        // Registers itself with the view, so constructing this object is enough to wire a screen.
        view.setPresenter(this);
    }


    @Override
    public final void start() {

        String notice = SpHelperUtil.getInstance(view.getContext()).get("notice", "");
        view.showNotice(notice);

        String bindphone = SpHelperUtil.getInstance(view.getContext()).get("bind_phone", "");
        // The notice goes to the view even when it is empty; the stored number goes only when one
        // was saved.
        if (!TextUtils.isEmpty(bindphone)) {
            view.showBindPhone(bindphone);
        }


    }

    @Override
    public final void requestVerificationCode(String phone_number) {
        boolean isBindPhone = SpHelperUtil.getInstance(view.getContext()).get("is_bind_phone", false);
        // An empty number is let through once a bind has succeeded; ChangeBindPhoneFragment always
        // sends "" and relies on this.
        if (TextUtils.isEmpty(phone_number)&&isBindPhone==false) {
            view.showPhoneEmpty();
            return;
        }
        view.showLoading();
        //类型 "1"：请求验证码
        HttpUtils.getInstance().post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().bindPhone(phone_number, "1", null), this, BaseBean.class);
    }

    @Override
    public final void bindPhone(String phone_number, String code) {
        if (TextUtils.isEmpty(phone_number)) {
            view.showPhoneEmpty();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            view.showCodeEmpty();
            return;
        }

        // Loading is shown only after both checks pass, so rejected input never opens a dialog.
        view.showLoading();
        phoneNumber = phone_number;
        //类型 "2"：提交验证码绑定手机
        HttpUtils.getInstance().post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().bindPhone(phone_number, "2", code), this, CommonBean.class);
    }


    @Override
    public final <T> void onSuccess(String tag, T t) {

        view.dismissLoading();
        if (t instanceof CommonBean) {
            CommonBean commonBean = (CommonBean) t;
            if (commonBean != null) {

                if (commonBean.getStatus() == 0) {
                    SpHelperUtil.getInstance(view.getContext()).put("is_bind_phone", true);
                    SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
                    //绑定号码处理：隐藏手机号中间6位
                    String bindPhone = phoneNumber;
                    // Masks only numbers longer than ten characters that do not already contain
                    // "*", replacing indices 3 to 8: "13812345678" becomes "138******78".
                    if (!TextUtils.isEmpty(bindPhone) && (bindPhone.length() > 10) && !bindPhone.contains("*")) {
                        StringBuilder builder = new StringBuilder(bindPhone);
                        builder.replace(3, 9, "******");
                        bindPhone = builder.toString();
                    }
                    spHelperUtil.put("bind_phone", bindPhone);
                    view.showBindSucc();
                }

                // The server message is toasted whether or not the status was 0.
                if(!TextUtils.isEmpty(commonBean.getMsg())) {
                    view.showToast(commonBean.getMsg());
                }
            }
        } else if (t instanceof BaseBean) {
            BaseBean baseBean = (BaseBean) t;
            if (baseBean != null) {
                if (baseBean.getStatus() == 0) {
                    view.showCodeCountdown();
                }
                if (!TextUtils.isEmpty(baseBean.getMsg())) {
                    // Code-request messages are prefixed with the status, so status 1 with a text
                    // gives "1 " followed by that text.
                    view.showToast(baseBean.getStatus() + " " + baseBean.getMsg());
                }

            }
        }
    }

    @Override
    public final <T> void onFailed(String tag, T t) {
        view.dismissLoading();
        // The failure payload is shown as text, so the callback must pass a String here.
        view.showToast((String) t);
    }

}
