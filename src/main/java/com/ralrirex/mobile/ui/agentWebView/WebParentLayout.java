package com.ralrirex.mobile.ui.agentWebView;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralrirex.mobile.utils.ResUtil;

/**
 * Holds the WebView, the error page stub and the indicator. The error page is inflated from the
 * stub once, shown over the WebView on a load error, and a tap on it reloads the page.
 */
public class WebParentLayout extends FrameLayout {
    private WebView webView;
    private View errorView;

    public WebParentLayout(Context context) {
        super(context);
    }

    void bindWebView(WebView view) {
        webView = view;
    }

    public void showErrorPage() {
        // A ViewStub can be inflated only once, so the inflated view is kept and later calls only
        // show it again.
        if (errorView == null) {
            ViewStub stub = findViewById(ResUtil.getId(getContext(), "tfz_id_error_viewsub"));
            stub.setLayoutResource(ResUtil.getLayoutId(getContext(), "tfz_layout_web_error"));
            errorView = stub.inflate();
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the error page does nothing until a WebView has been bound.
                    if (webView != null) {
                        webView.reload();
                    }
                }
            });
        }
        errorView.setVisibility(VISIBLE);
    }

    public void hideErrorPage() {
        // If the error page was never shown, there is nothing to hide.
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }
}
