/*
 * Validates the password form, posts the change request and reports the outcome back to the view.
 * start should run before submitNewPassword, so that the stored open-id flag decides whether the
 * old password is required. newPassword carries the submitted value from submit to onSuccess,
 * where it is saved locally.
 */
package com.ralrirex.mobile.ui.activity.changepwd;

import android.text.TextUtils;

import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public final class ChangePwdPresenterImpl implements IHttpCallBack, ChangePwdPresenter {
    private ChangePwdView view;
    /**
     * Loaded from the "openid" preference in start; until then it is false, so the old password is
     * required.
     */
    private boolean openIdLogin;
    private String newPassword;

    public ChangePwdPresenterImpl(ChangePwdView changePwdView) {
        this.view = changePwdView;
        this.view.setPresenter(this);
    }

    @Override
    public final void start() {
        this.openIdLogin = SpHelperUtil.getInstance(this.view.getContext()).get("openid", false);
        this.view.setOpenIdVisible(this.openIdLogin);
    }

    @Override
    public final void submitNewPassword(final String oldPwd, final String newPwd, final String confirmPwd) {
        // Checks run in order and stop at the first failure. Example: openid true, old empty, new
        // and confirm both "abc" passes every check and posts.
        if (!this.openIdLogin && TextUtils.isEmpty(oldPwd)) {
            this.view.showOldPwdEmpty();
        } else if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            this.view.showNewPwdEmpty();
        } else if (!newPwd.equals(confirmPwd)) {
            this.view.showPasswordMismatch();
        } else {
            // Kept for onSuccess, which stores it only when the server reports success.
            this.newPassword = newPwd;
            this.view.showLoading();
            HttpUtils.getInstance().post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().changePwd(oldPwd, newPwd), this, CommonBean.class);
        }
    }

    @Override
    public final void goBack() {
        this.view.goBack();
    }

    @Override
    public final <T> void onSuccess(final String tag, final T data) {
        this.view.hideLoading();
        CommonBean commonBean = (CommonBean)data;
        if (commonBean != null) {
            // Status 0 counts as success: the new password is added to the history under the last
            // username and saved as last_password before the view closes.
            if (commonBean.getStatus() == 0) {
                SpHelperUtil.getInstance(this.view.getContext()).addHistory(SpHelperUtil.getInstance(this.view.getContext()).get("last_username", ""), this.newPassword);
                SpHelperUtil.getInstance(this.view.getContext()).put("last_password", this.newPassword);
                this.view.onChangeSuccess();
            }
            // The server message is shown for every status; a null body only hides the loading
            // dialog.
            this.view.showToast(commonBean.getMsg());
        }
    }

    @Override
    public final <T> void onFailed(final String tag, final T data) {
        this.view.hideLoading();
        // The failure payload is cast to String, so the HTTP layer must pass a message here.
        this.view.showToast((String)data);
    }
}
