package com.ralrirex.mobile.ui.agentWebView;

import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Builds a web container and gives access to its parts.
 */
public interface WebCreator {
    WebCreator create();

    WebView getWebView();

    FrameLayout getWebParentLayout();

    BaseIndicatorSpec getIndicator();
}
