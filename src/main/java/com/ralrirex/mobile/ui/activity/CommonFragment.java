/*
 * Shows one URL, given through newInstance, in the base WebView. It loads only once the fragment
 * is both visible and has a view, and it loads again on later visibility while hasError is still
 * set.
 */
package com.ralrirex.mobile.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ralrirex.mobile.utils.ResUtil;

public class CommonFragment extends BaseWebViewFragment {


    private boolean visibleToUser;

    @Override
    protected final void setupLayout() {
        RelativeLayout baseRl = getRootView().findViewById(ResUtil.getId(getActivity(), "base_rl"));

        // On each layout pass the listener sizes the WebView to this container's measured height.
        baseRl.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutHeightListener(CommonFragment.this, baseRl));
        // setUserVisibleHint can arrive before the view exists, when webView is null and loading
        // is skipped. The check is therefore repeated here, once the layout is ready.
        loadUrlIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = getUserVisibleHint();
        loadUrlIfVisible();
    }

    private void loadUrlIfVisible() {
        if (visibleToUser) {
            /**
             * 在第一次进入页面后如果处于可见状态下再加载 所在此处添加if判断，避免不必要的请求
             */
            if (hasError) {
                // Needs the arguments set by newInstance; a fragment built any other way has none,
                // and this line throws.
                loadUrlWithCookies(getArguments().getString("url"));
            }
        }
    }

    public static CommonFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        CommonFragment fragment = new CommonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final WebView getWebView() {
        return webView;
    }


}
