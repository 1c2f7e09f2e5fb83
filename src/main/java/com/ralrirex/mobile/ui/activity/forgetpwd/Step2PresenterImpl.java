/*
 * Backs the second page. start reads the stored "gm_qq" value, empty if unset, and appends it to
 * the tip. requestCode posts the account with "1" as the third argument, and onSuccess advances
 * the page on status 0.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.text.TextUtils;

import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.ForgetPasswordBean;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public final class Step2PresenterImpl implements IHttpCallBack, Step2Presenter {
    private Step2View view;
    private String serviceQq;

    public Step2PresenterImpl(Step2View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public final void start() {
        this.serviceQq = SpHelperUtil.getInstance(this.view.getContext()).get("gm_qq", "");
        this.view.appendTip(this.serviceQq);
    }

    @Override
    public final <T> void onSuccess(String action, T result) {
        this.view.hideLoading();
        ForgetPasswordBean bean = (ForgetPasswordBean) result;
        if (bean != null) {
            // A non-empty server message is toasted whatever the status; a null result only hides
            // the loader.
            if (bean.getStatus() == 0) {
                this.view.onCodeSent();
            }

            if (!TextUtils.isEmpty(bean.getMsg())) {
                this.view.showToast(bean.getMsg());
            }
        }

    }

    @Override
    public final <T> void onFailed(String action, T result) {
        this.view.showToast((String) result);
        this.view.hideLoading();
    }

    @Override
    public final void requestCode(String account) {
        // Unlike step 1, the account is not checked for emptiness here and is passed on as it is.
        this.view.showLoading();
        HttpUtils.getInstance().post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().forgetPassword(account, "", "1", "", ""), this, ForgetPasswordBean.class);
    }
}
