/*
 * Stand-in for the Tencent X5 WebView (com.tencent.smtt.sdk.WebView), which no registry serves:
 * the system android.webkit.WebView, taking the X5 client types the app hands it.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Installs a system client that hands page events and resource requests to the X5 client. */
    public void setWebViewClient(final WebViewClient client) {
        // Only these two callbacks reach the X5 client here. The X5 WebView also forwards others,
        // such as onPageStarted.
        super.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
                return client.shouldInterceptRequest(WebView.this, url);
            }
        });
    }
}
