package com.ralrirex.mobile.ui.agentWebView;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A caller's own layout for the WebView. getWebView may return null; a new WebView is then added
 * to the layout.
 */
public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWebView();
}
