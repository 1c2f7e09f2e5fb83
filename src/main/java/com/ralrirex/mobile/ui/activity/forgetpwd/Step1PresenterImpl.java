/*
 * Drives the first reset page. start and resendCaptcha load a captcha image from the current
 * server into the view's bitmap callback on the thread pool. verifyStep1 checks the inputs and
 * posts them, and the reply is handled in onSuccess or onFailed.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.http.task.BitmapLoadTask;
import com.ralrirex.mobile.model.ForgetPasswordBean;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public final class Step1PresenterImpl implements IHttpCallBack, Step1Presenter {
    private Step1View view;

    public Step1PresenterImpl(Step1View view) {
        // Registers itself with the view during construction, which is how the step 1 page
        // receives its presenter.
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public final void start() {
        this.fetchCaptchaImage();
    }

    private void fetchCaptchaImage() {
        String url = UrlConstant.currentUrl + "index/captcha";
        new BitmapLoadTask(this.view.getCaptchaCallback()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
    }

    @Override
    public final void resendCaptcha() {
        this.fetchCaptchaImage();
    }

    @Override
    public final void verifyStep1(String account, String captcha) {
        // An empty username is reported first. Only when both fields are non-empty does the view
        // show loading and the request go out, with "0" as the third argument.
        if (TextUtils.isEmpty(account)) {
            this.view.showUsernameEmpty();
        } else if (TextUtils.isEmpty(captcha)) {
            this.view.showCodeEmpty();
        } else {
            this.view.showLoading();
            HttpUtils.getInstance().post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().forgetPassword(account, captcha, "0", "", ""), this, ForgetPasswordBean.class);
        }
    }

    @Override
    public final <T> void onSuccess(String action, T result) {
        this.view.hideLoading();
        ForgetPasswordBean bean = (ForgetPasswordBean) result;
        if (bean != null) {
            // On status 0, a non-empty phone is saved under "forget_phone" and the view advances,
            // getting the phone even when it is empty. A non-empty message is toasted for any
            // status, and a null result only hides the loader.
            if (bean.getStatus() == 0) {
                if (!TextUtils.isEmpty(bean.getPhone())) {
                    SpHelperUtil.getInstance(this.view.getContext()).put("forget_phone", bean.getPhone());
                }

                this.view.onCodeVerified(bean.getPhone());
            }

            if (!TextUtils.isEmpty(bean.getMsg())) {
                this.view.showToast(bean.getMsg());
            }
        }
    }

    @Override
    public final <T> void onFailed(String action, T result) {
        // The failure result is cast to String for the toast.
        this.view.showToast((String) result);
        this.view.hideLoading();
    }
}
