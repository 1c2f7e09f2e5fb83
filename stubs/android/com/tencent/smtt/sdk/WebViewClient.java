/*
 * Stand-in for the Tencent X5 WebViewClient (com.tencent.smtt.sdk.WebViewClient), which no
 * registry serves: the callbacks the app overrides, with the system client's defaults.
 */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebViewClient {

    public void onPageFinished(WebView view, String url) {
    }

    /** null lets the WebView load the URL itself. */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }
}
