/*
 * Hosts a web page for the red-bag screen, loading the url from its arguments when
 * loadUrlIfReady's conditions hold after layout setup or a visibility change.
 */
package com.ralrirex.mobile.ui.activity.redbag;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ralrirex.mobile.ui.activity.BaseWebViewFragment;
import com.ralrirex.mobile.utils.ResUtil;

public class RedBagFragment extends BaseWebViewFragment {

    private boolean visibleToUser;

    /**
     * Builds the fragment with the url in its arguments.
     */
    public static RedBagFragment newInstance(String url) {
        Bundle args = new Bundle();
        // Keeping the url in the arguments lets it survive fragment re-creation.
        args.putString("url", url);
        RedBagFragment fragment = new RedBagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final void setupLayout() {
        RelativeLayout relativeLayout = this.getRootView().findViewById(ResUtil.getId(this.getActivity(), "base_rl"));
        // Keeps the web view height equal to this container on every layout pass.
        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FragmentHeightListener(this, relativeLayout));
        this.loadUrlIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = this.getUserVisibleHint();
        this.loadUrlIfReady();
    }

    private void loadUrlIfReady() {
        // Loads only when visibleToUser and the inherited hasError flag are both true; it is
        // checked after layout setup and on every visibility change.
        if(this.visibleToUser && this.hasError) {
            this.loadUrlWithCookies(this.getArguments().getString("url"));
        }
    }

    @Override
    public final WebView getWebView() {
        return this.webView;
    }
}
