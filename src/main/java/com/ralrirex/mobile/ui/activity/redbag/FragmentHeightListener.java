/*
 * On each global layout pass, sets the red-bag fragment's web view height to the measured height
 * of the given RelativeLayout.
 */
package com.ralrirex.mobile.ui.activity.redbag;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class FragmentHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RedBagFragment fragment;
    final RelativeLayout layout;

    FragmentHeightListener(RedBagFragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        // The cast requires the web view's direct parent to be a RelativeLayout.
        RelativeLayout.LayoutParams webViewLayoutParams = (RelativeLayout.LayoutParams)this.fragment.webView.getLayoutParams();
        webViewLayoutParams.height = this.layout.getMeasuredHeight();
    }
}
