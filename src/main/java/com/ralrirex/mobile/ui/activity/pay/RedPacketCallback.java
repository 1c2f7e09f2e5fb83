/*
 * Handles the HTTP answer to the bridge's red-packet request. It reads the activity and the served
 * tab from the TfzJSInterface it is given. A status of 0 counts as success, and any other status,
 * a null answer or a failed request goes to showError.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.text.TextUtils;
import android.webkit.WebView;

import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

/**
 * Answer to a page's red-packet request. Success shows the server's message and reloads the red
 * bag page; a refusal or a failed request shows an error dialog whose buttons reload the page that
 * asked.
 */
final class RedPacketCallback implements IHttpCallBack {
    final TfzJSInterface parent;

    RedPacketCallback(TfzJSInterface parent) {
        this.parent = parent;
    }

    @Override
    public <T> void onSuccess(String action, T result) {
        CommonBean bean = (CommonBean) result;
        // A null bean counts as a failure, so showError gets a null message and falls back to the
        // default text.
        if (bean != null && bean.getStatus() == 0) {
            if (!TextUtils.isEmpty(bean.getMsg())) {
                ToastUtil.showToast(parent.mActivity, bean.getMsg());
            }
            // Only the user center has a red bag page, so in any other activity nothing is
            // reloaded.
            WebView redBag = parent.mActivity instanceof UserCenterActivity ? ((UserCenterActivity) parent.mActivity).getRedBagWebView() : null;
            if (redBag != null) {
                redBag.reload();
            }
        } else {
            showError(bean != null ? bean.getMsg() : null);
        }
    }

    @Override
    public <T> void onFailed(String action, T error) {
        showError((String) error);
    }

    private void showError(String msg) {
        // No dialog is shown while the activity is closing, or when the bridge serves no tab.
        if (parent.mActivity.isFinishing() || parent.fragment == null) {
            return;
        }
        // An empty or null message is replaced by the tfz_str_red_packet_fail string.
        String title = TextUtils.isEmpty(msg) ? parent.mActivity.getString(ResUtil.getStringId(parent.mActivity, "tfz_str_red_packet_fail")) : msg;
        BaseDialogUtils.CommonDialog(parent.mActivity, title, "",
                parent.mActivity.getString(ResUtil.getStringId(parent.mActivity, "tfz_str_reload")),
                parent.mActivity.getString(ResUtil.getStringId(parent.mActivity, "tfz_str_retry")),
                new PayErrorDialogReloadListener(this), new PayErrorDialogRetryListener(this), 0).show();
    }
}
