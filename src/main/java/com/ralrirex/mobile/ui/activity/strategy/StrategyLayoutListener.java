/*
 * Runs on every layout pass of the given RelativeLayout and copies its measured height into the
 * fragment web view's layout params; the cast needs that web view to sit in a RelativeLayout.
 */
package com.ralrirex.mobile.ui.activity.strategy;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class StrategyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final RelativeLayout rl;

    final StrategyFragment fragment;

    StrategyLayoutListener(StrategyFragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.rl = layout;
    }

    @Override
    public final void onGlobalLayout() {
        ViewGroup.LayoutParams params = fragment.webView.getLayoutParams();
        ((RelativeLayout.LayoutParams) params).height = rl.getMeasuredHeight();
    }

}
