/*
 * Web page fragment for the strategy tab that loads its url argument only while visible and while
 * the base fragment's hasError is set, and keeps its web view as tall as the root layout.
 */
package com.ralrirex.mobile.ui.activity.strategy;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ralrirex.mobile.ui.activity.BaseWebViewFragment;
import com.ralrirex.mobile.utils.ResUtil;

public class StrategyFragment extends BaseWebViewFragment {

    private boolean userVisible;

    @Override
    protected final void setupLayout() {
        RelativeLayout rl = getRootView().findViewById(ResUtil.getId(getActivity(), "base_rl"));
        rl.getViewTreeObserver().addOnGlobalLayoutListener(new StrategyLayoutListener(this, rl));
        loadUrlIfVisible();
    }

    /**
     * Called from both setupLayout and setUserVisibleHint, so whichever runs later can trigger the
     * load; the url comes from the arguments newInstance sets.
     */
    private void loadUrlIfVisible() {
        if (userVisible) {
            if (hasError) {
                loadUrlWithCookies(getArguments().getString("url"));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = getUserVisibleHint();
        loadUrlIfVisible();
    }

    public static StrategyFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        StrategyFragment fragment = new StrategyFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
