/*
 * Runs the own-mode pay flow. onCreate builds the web container and posts the order. showPayPage
 * checks the answer, stores the order id, starts the pay-result socket service and loads the
 * returned URL. A back press sends one result query, guarded by closing. Every path that ends the
 * screen goes through finishWith, which reports the code to TfzSDK once.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.db.WebCookieHelper;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.QueryOrderBean;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.ui.agentWebView.DefaultWebChromeClient;
import com.ralrirex.mobile.ui.agentWebView.DefaultWebCreator;
import com.ralrirex.mobile.ui.agentWebView.DefaultWebViewClient;
import com.ralrirex.mobile.ui.agentWebView.WebCreator;
import com.ralrirex.mobile.ui.agentWebView.WebParentLayout;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONObject;

/**
 * Own-mode pay screen. It submits the order (/pay/order/submit) and shows the pay page the server
 * answers with in the web container. Leaving the screen asks /pay/order/sdk_query whether the
 * order was paid and reports 10 (paid) or 11 (not paid) to the game.
 */
public class TfzPayActivity extends Activity {
    WebView webView;
    /**
     * Set by the first back press, so later presses do not send another query while one is
     * pending.
     */
    private boolean closing;

    /**
     * The params travel as JSON in the "params" extra. A context that is not an activity needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, TfzPayParams params) {
        Intent intent = new Intent(context, TfzPayActivity.class);
        intent.putExtra("params", new Gson().toJson(params));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebCreator creator = new DefaultWebCreator(this, null, null, null, null, Color.WHITE).create();
        webView = creator.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new DefaultWebViewClient((WebParentLayout) creator.getWebParentLayout(), this));
        webView.setWebChromeClient(new DefaultWebChromeClient(creator.getIndicator(), null));
        // Expects the "params" extra written by start().
        TfzPayParams params = new Gson().fromJson(getIntent().getStringExtra("params"), TfzPayParams.class);
        String username = SpHelperUtil.getInstance(this).get("username", "");
        // The success callback casts the result to String, so the order answer is handled as raw
        // text and parsed in showPayPage.
        HttpUtils.getInstance().post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().pay(username, String.valueOf(params.getPrice()),
                params.getExtension(), params.getServerId(), params.getRoleName(), params.getProductName(), params.getRoleId()),
                new IHttpCallBack() {
                    @Override
                    public <T> void onSuccess(String action, T result) {
                        showPayPage((String) result);
                    }

                    @Override
                    public <T> void onFailed(String action, T error) {
                        // A failed order request ends the screen as not paid and toasts the error
                        // text.
                        finishWith(11, (String) error);
                    }
                }, null);
    }

    /**
     * The order answer carries status, msg, order_id and url, the page to pay on.
     */
    private void showPayPage(String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            String url = json.optString("url");
            // The status defaults to -1 when missing, so an answer without a status, or without a
            // url, counts as a refused order.
            if (json.optInt("status", -1) != 0 || TextUtils.isEmpty(url)) {
                finishWith(11, json.optString("msg"));
                return;
            }
            // Saved under "order_id" in preferences, trimmed, before the pay page opens.
            SpHelperUtil.getInstance(this).put("order_id", json.optString("order_id").trim());
            PayResultWebSocketService.start(TfzSDK.getInstance().getContext());
            WebCookieHelper.syncCookies();
            webView.loadUrl(url);
        } catch (Exception e) {
            // A malformed JSON answer also ends the screen as not paid, with no toast.
            finishWith(11, null);
        }
    }

    /**
     * Back first asks the server whether the order was paid, then closes with the answer.
     */
    @Override
    public void onBackPressed() {
        if (closing) {
            return;
        }
        closing = true;
        HttpUtils.getInstance().post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().payResultQuery(), new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String action, T result) {
                QueryOrderBean bean = (QueryOrderBean) result;
                // Only a result of exactly "1" counts as paid. A null bean or any other value
                // reports 11.
                boolean paid = bean != null && "1".equals(bean.getResult());
                finishWith(paid ? 10 : 11, null);
            }

            @Override
            public <T> void onFailed(String action, T error) {
                finishWith(11, (String) error);
            }
        }, QueryOrderBean.class);
    }

    private void finishWith(int code, String msg) {
        // Stops a second report: after finish(), isFinishing is true, so a late callback returns
        // here without calling onResult again.
        if (isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(this, msg);
        }
        finish();
        TfzSDK.getInstance().onResult(code, code == 10 ? "pay success" : "pay fail");
    }
}
