/*
 * Builds the view tree that hosts a WebView: a WebParentLayout holding the page view, an
 * error-page ViewStub and a top progress indicator. The page view is either the given or a new
 * WebView, or a caller-supplied layout that contains one. create() builds this once and either
 * makes it the activity's content view or adds it full size to the given container. The parent
 * layout and indicator getters return null until create() has run.
 */
package com.ralrirex.mobile.ui.agentWebView;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralrirex.mobile.utils.ResUtil;

public class DefaultWebCreator implements WebCreator {

    private Activity mActivity;
    private ViewGroup mViewGroup;
    private boolean mIsNeedDefaultProgress;
    private android.view.ViewGroup.LayoutParams mLayoutParams = null;
    private WebView mWebView = null;
    private int bgColor;
    /**
     * Guards create() so repeated calls return this without building or adding a second layout.
     */
    private boolean mIsCreated = false;
    private IWebLayout mIWebLayout;
    private BaseIndicatorSpec mBaseIndicatorSpec;
    private FrameLayout mFrameLayout = null;

    public DefaultWebCreator(@NonNull Activity activity, @NonNull ViewGroup viewGroup, ViewGroup.LayoutParams lp, WebView webView, IWebLayout webLayout, int bgColor) {
        this.mActivity = activity;
        this.mViewGroup = viewGroup;
        // Always true here, so every layout built by this class gets the default top indicator.
        this.mIsNeedDefaultProgress = true;
        this.mLayoutParams = lp;
        this.mWebView = webView;
        this.mIWebLayout = webLayout;
        this.bgColor = bgColor;
    }

    @Override
    public WebCreator create() {
        if (!this.mIsCreated) {
            mIsCreated = true;
            // With no container, the layout replaces the activity's whole content view.
            if (mViewGroup == null) {
                // add 到 activity 中
                mFrameLayout = (FrameLayout) createLayout();
                mActivity.setContentView(mFrameLayout);
            } else {
                mViewGroup.addView(mFrameLayout = (FrameLayout) createLayout(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return this;
    }

    private Object createLayout() {  // 包含 错误页面，进度条...
        // Children are added in order page, error stub, indicator, so in this FrameLayout the
        // indicator draws on top of the page.
        WebParentLayout webParentLayout = new WebParentLayout(mActivity);
        webParentLayout.setId(ResUtil.getId(mActivity, "tfz_id_web_parent_layout"));
        webParentLayout.setBackgroundColor(bgColor);
        View view;

        if (mIWebLayout == null) {
            view = mWebView = createWebView();
        } else {
            view = webLayout();
        }
        webParentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Bound after either branch has set mWebView, so the parent layout refers to the WebView
        // actually placed in it.
        webParentLayout.bindWebView(mWebView);
        ViewStub viewStub = new ViewStub(mActivity);
        // A ViewStub takes no layout space and draws nothing until it is inflated.
        viewStub.setId(ResUtil.getId(mActivity, "tfz_id_error_viewsub"));
        webParentLayout.addView(viewStub, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mIsNeedDefaultProgress) {
            WebIndicator indicatorView = new WebIndicator(mActivity);
            FrameLayout.LayoutParams lp = indicatorView.offerLayoutParams();
            // The indicator is forced to the top edge, whatever gravity its own params offer.
            if (lp.gravity != Gravity.TOP){
                lp.gravity = Gravity.TOP;
            }
            // Kept as the BaseIndicatorSpec that getIndicator returns; the view itself starts
            // hidden.
            mBaseIndicatorSpec = indicatorView;
            webParentLayout.addView(indicatorView, lp);
            indicatorView.setVisibility(View.GONE);
        }
        return webParentLayout;
    }

    private View webLayout() {
        /**
         * 必须是 ViewGroup
         */
        WebView webView = mIWebLayout.getWebView();
        // A supplied layout without its own WebView gets the given or a new one, added full size
        // to its ViewGroup.
        if (webView == null) {
            webView = createWebView();
            mIWebLayout.getLayout().addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mWebView = webView;
        return mIWebLayout.getLayout();
    }

    private WebView createWebView() {
        // Reuses the WebView passed to the constructor, so a new one is made only when none was
        // given.
        return mWebView != null ? mWebView : new WebView(mActivity);
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public FrameLayout getWebParentLayout() {
        return mFrameLayout;
    }

    @Override
    public BaseIndicatorSpec getIndicator() {
        return mBaseIndicatorSpec;
    }
}
