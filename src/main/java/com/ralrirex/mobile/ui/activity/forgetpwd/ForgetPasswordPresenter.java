/*
 * Drives the password-reset screen: it checks the typed fields, posts requests through HttpUtils
 * and turns each reply into calls on ForgetPasswordView. The constructor registers itself as the
 * view's presenter. Both requests go to the same URL through ReqMsgUtil.forgetPassword and differ
 * by the third argument, "1" to ask for an SMS code and "2" to reset. onSuccess tells their
 * replies apart by the bean class each request asked for.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.text.TextUtils;

import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.ForgetPasswordBean;
import com.ralrirex.mobile.url.UrlConstant;

public final class ForgetPasswordPresenter implements IHttpCallBack, Step3Presenter {

    private ForgetPasswordView view;

    public ForgetPasswordPresenter(ForgetPasswordView view){
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Intentionally empty. Nothing needs preparing when the page starts.
     */
    @Override
    public final void start() {
    }

    /**
     * Checks run in order and stop at the first failure without sending anything. For example,
     * code "1234", password "a" and confirm "b" give only showPwdMismatch. The number itself is
     * not checked here.
     */
    @Override
    public final void submitReset(String number, String code, String password, String confirm) {
        if (TextUtils.isEmpty(code)) {
            view.showCodeEmpty();
        } else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm)) {
            view.showNewPwdEmpty();
        } else if (!password.equals(confirm)) {
            view.showPwdMismatch();
        } else {
            view.showLoading();
            HttpUtils.getInstance().post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().forgetPassword(number, "", "2", password, code), this, CommonBean.class);
        }
    }

    /**
     * Sends the number at once, with no loading indicator and no field check; the reply arrives as
     * a ForgetPasswordBean.
     */
    @Override
    public final void requestCode(String number) {
        HttpUtils.getInstance().post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().forgetPassword(number,"","1","",""),this,ForgetPasswordBean.class);
    }

    /**
     * A code reply with status 0 starts the resend countdown; any other status shows sms_status
     * before the message. A reset reply with status 0 shows success, and its message is toasted
     * whatever the status.
     */
    @Override
    public final <T> void onSuccess(String tag, T data) {
        view.hideLoading();
        if(data instanceof ForgetPasswordBean){
            ForgetPasswordBean bean=(ForgetPasswordBean) data;
            if(bean!=null){
                if(bean.getStatus()==0){
                    view.startCountdown();
                    showMessage(bean.getMsg());
                }else{
                    showMessage(bean.getSms_status()+"  "+bean.getMsg());
                }
            }
        }else if(data instanceof CommonBean){
            CommonBean bean=(CommonBean) data;
            if(bean!=null){
                if(bean.getStatus()==0){
                    view.showSuccess();
                }
                if(!TextUtils.isEmpty(bean.getMsg())){
                    view.showToast(bean.getMsg());
                }
            }
        }
    }

    private void showMessage(String msg){
        if(!TextUtils.isEmpty(msg)){
            view.showToast(msg);
        }
    }

    /**
     * Expects the failure payload to be a String; anything else makes the cast throw.
     */
    @Override
    public final <T> void onFailed(String tag, T data) {
        view.showToast((String)data);
        view.hideLoading();
    }
}
