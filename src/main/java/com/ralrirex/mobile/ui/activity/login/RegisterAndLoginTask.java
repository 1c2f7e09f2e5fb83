/*
 * Runs registration and, when it succeeds, a login with the same credentials as one HttpCall,
 * using the presenter's requestHelper, context, view and screenCaptured. call returns the
 * registration result when registration fails and the login result when it succeeds, so HttpUtils
 * receives a single result either way.
 */
package com.ralrirex.mobile.ui.activity.login;

import com.ralrirex.mobile.http.Processor.HttpCallResult;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.http.connection.DefaultHttpConnection;
import com.ralrirex.mobile.http.task.HttpCall;
import com.ralrirex.mobile.model.BaseBean;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.HttpURLConnection;

final class RegisterAndLoginTask implements HttpCall {
    private final LoginPresenterImpl presenter;
    private final String username;
    private final String password;

    RegisterAndLoginTask(LoginPresenterImpl presenter, String username, String password) {
        this.presenter = presenter;
        this.username = username;
        this.password = password;
    }

    @Override
    public HttpCallResult call() {
        String[] registerUrl = DefaultHttpConnection.splitUrl(UrlConstant.currentUrl);
        HttpCallResult httpCallResult = presenter.requestHelper.request(registerUrl[0], ReqMsgUtil.getInstance().register(username, password, "", "", "", ""), "POST", registerUrl[1]);
        BaseBean baseBean;
        // A non-200 reply, or a body Gson cannot parse, is turned into status -1 so it counts as a
        // failed registration and no login is tried.
        if (httpCallResult.getState() == HttpURLConnection.HTTP_OK) {
            try {
                baseBean = GsonUtil.getInstance().toModel(httpCallResult.getResult(), BaseBean.class);
            } catch (Exception e) {
                baseBean = new BaseBean();
                baseBean.setStatus(-1);
            }
        } else {
            baseBean = new BaseBean();
            baseBean.setStatus(-1);
        }
        if (baseBean != null) {
            // Status 0 records the registration, saves the username, shows the saved toast if the
            // screen was captured, then replaces httpCallResult with the login reply.
            if (baseBean.getStatus() == 0) {
                ADCenter.onRegister("", "mobile", true);
                SpHelperUtil.getInstance(presenter.context).put("username", username);
                if (presenter.screenCaptured) {
                    presenter.view.showSavedToast();
                }
                String[] loginUrl = DefaultHttpConnection.splitUrl(UrlConstant.currentUrl);
                httpCallResult = presenter.requestHelper.request(loginUrl[0], ReqMsgUtil.getInstance().login(username, password), "POST", loginUrl[1]);
            }
        }
        return httpCallResult;
    }
}
