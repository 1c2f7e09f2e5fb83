/*
 * Forwards page titles to an optional listener and drives an optional progress indicator from the
 * WebView's load progress. The indicator is reset at 0, shown from 1 to 10, updated from 11 to 94,
 * and at 95 or more set and then hidden.
 */
package com.ralrirex.mobile.ui.agentWebView;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class DefaultWebChromeClient extends WebChromeClient{
    private WebChromeClientListener mWebChromeClientListener;
    private BaseIndicatorSpec indicatorSpec;
    public DefaultWebChromeClient(BaseIndicatorSpec indicatorSpec, WebChromeClientListener mWebChromeClientListener) {
        this.indicatorSpec = indicatorSpec;
        this.mWebChromeClientListener = mWebChromeClientListener;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mWebChromeClientListener != null){
            mWebChromeClientListener.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (null == indicatorSpec) {
        } else {
            // e.g. progress 50 only moves the bar, while 100 sets it full and hides it.
            if (newProgress == 0) {
                indicatorSpec.reset();
            } else if (newProgress > 0 && newProgress <= 10) {
                indicatorSpec.show();
            } else if (newProgress > 10 && newProgress < 95) {
                indicatorSpec.setIndicatorProgress(newProgress);
            } else {
                indicatorSpec.setIndicatorProgress(newProgress);
                indicatorSpec.hide();
            }
        }
    }
}
