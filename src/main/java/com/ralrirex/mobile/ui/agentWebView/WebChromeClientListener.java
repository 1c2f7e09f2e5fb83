package com.ralrirex.mobile.ui.agentWebView;

import android.webkit.WebView;

/**
 * Receives the page titles that DefaultWebChromeClient forwards.
 */
public interface WebChromeClientListener {
    void onReceivedTitle(WebView view, String title);
}
