/*
 * Sets the owning fragment's hasError flag from each received page title, and CommonFragment reads
 * that flag when deciding whether to load again.
 */
package com.ralrirex.mobile.ui.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebViewChromeClient extends WebChromeClient {
    final BaseWebViewFragment fragment;

    WebViewChromeClient(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A null or empty title leaves the flag unchanged. A title containing "error" in any case,
        // such as "Error 404", sets it, and any other title clears it.
        if (!TextUtils.isEmpty(title)) {
            if (title.toLowerCase().contains("error")) {
                fragment.hasError = true;
            } else {
                fragment.hasError = false;
            }
        }
    }
}
