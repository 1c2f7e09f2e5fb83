/*
 * Keeps CommonFragment's WebView as tall as the given RelativeLayout by copying the layout's
 * measured height into the WebView's layout params after each global layout pass.
 */
package com.ralrirex.mobile.ui.activity;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CommonFragment fragment;
    final RelativeLayout layout;

    LayoutHeightListener(CommonFragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        // 渲染结束后，重置 WebView 的高度
        ((RelativeLayout.LayoutParams) fragment.webView.getLayoutParams()).height = layout.getMeasuredHeight();
    }
}
