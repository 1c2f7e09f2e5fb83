/*
 * Global-layout callback that copies the container's measured height into the web view's
 * RelativeLayout params each time the view tree lays out.
 */
package com.ralrirex.mobile.ui.activity.giftbag;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class GiftBagLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GiftBagFragment fragment;
    final RelativeLayout layout;

    GiftBagLayoutListener(GiftBagFragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        // 让WebView的高度与容器测量高度一致
        RelativeLayout.LayoutParams webViewLayoutParams = (RelativeLayout.LayoutParams) this.fragment.webView.getLayoutParams();
        webViewLayoutParams.height = this.layout.getMeasuredHeight();
    }
}
