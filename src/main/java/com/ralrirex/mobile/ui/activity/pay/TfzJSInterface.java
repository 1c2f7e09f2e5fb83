package com.ralrirex.mobile.ui.activity.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.OpenRadParams;
import com.ralrirex.mobile.ui.activity.BaseWebViewFragment;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * The bridge a user-center page reaches as window.TfzJSInterface. It registers itself on the
 * WebView it is built with. Its methods run on the bridge thread and hand UI work to mActivity.
 */
public class TfzJSInterface {
    final Activity mActivity;
    final WebView webView;
    /**
     * The web tab whose page this bridge serves; null outside the user center.
     */
    BaseWebViewFragment fragment;

    public TfzJSInterface(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.webView = webView;
        // The loop looks for the tab that owns this exact WebView instance. If more than one
        // matches, the last one wins, and without a match fragment stays null.
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof BaseWebViewFragment && ((BaseWebViewFragment) f).webView == webView) {
                    fragment = (BaseWebViewFragment) f;
                }
            }
        }
        // This is registered under the same name the page calls, so the page reaches this object
        // as window.TfzJSInterface.
        webView.addJavascriptInterface(this, "TfzJSInterface");
    }

    /**
     * Asks the user whether to reload the page, with msg as the question.
     */
    @JavascriptInterface
    public void reloadDialog(final String msg) {
        // Inside the Runnable, "this" would be the Runnable, so the bridge is captured here for
        // the reload listener.
        final TfzJSInterface self = this;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseDialogUtils.CommonDialog(mActivity, msg, "", mActivity.getString(ResUtil.getStringId(mActivity, "tfz_str_show_cancel")),
                        mActivity.getString(ResUtil.getStringId(mActivity, "tfz_str_reload")), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new JsReloadDialogListener(self), 0).show();
            }
        });
    }

    /**
     * Hands a mini-game result, a JavaScript literal, to the mini-game tab's page.
     */
    @JavascriptInterface
    public void miniGameResult(String result) {
        mActivity.runOnUiThread(new MiniGameResultRunnable(this, result));
    }

    /**
     * Opens a red packet: data is the page's JSON request, whose url, sname and role_name fields
     * pick the path and the role.
     */
    @JavascriptInterface
    public void openRedPacket(String data) {
        // This runs on the bridge thread. The raw JSON is sent on unchanged; the parsed fields
        // only add the path and the role.
        OpenRadParams params = new Gson().fromJson(data, OpenRadParams.class);
        String username = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("username", "");
        HttpUtils.getInstance().post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().getOpenRedPackaet(data, username,
                params.getUrl(), params.getSname(), params.getRole_name()), new RedPacketCallback(this), CommonBean.class);
    }

    /**
     * Shows url in the user center's web dialog.
     */
    @JavascriptInterface
    public void showDialog(final String url) {
        // This only works when mActivity is a UserCenterActivity; the same holds for
        // dismissDialog.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((UserCenterActivity) mActivity).showDialog(url);
            }
        });
    }

    @JavascriptInterface
    public void dismissDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((UserCenterActivity) mActivity).dismissDialog();
            }
        });
    }
}
