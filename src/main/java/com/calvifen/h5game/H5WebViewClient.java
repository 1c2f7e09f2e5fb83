/*
 * Connects the SDK web view's callbacks to local handling. After each page finishes loading, it
 * turns on cookie acceptance, third-party cookies included. Each resource request goes first to
 * WebUtil.CreateResponse.
 */
package com.calvifen.h5game;

import android.app.Activity;

import com.calvifen.tools.WebUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class H5WebViewClient extends WebViewClient {
    private static final String TAG = "H5WebViewClient";
    private Activity activity;
    H5WebViewClient(Activity activity){
        this.activity = activity;
    }
    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView,url);
        CookieManager cookieManager = CookieManager.getInstance();
        //设置是否允许WebView使用第三方Cookies
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.setAcceptCookie(true);
        cookieManager.getCookie(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = WebUtil.CreateResponse(url);
        // A null from CreateResponse means there is no local answer, so the request falls back to
        // the superclass's default handling.
        return  (response == null) ? super.shouldInterceptRequest(view,url) : response;
    }
}
