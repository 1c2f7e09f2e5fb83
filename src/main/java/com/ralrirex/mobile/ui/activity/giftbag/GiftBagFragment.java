/*
 * Shows a web page in the inherited web view and loads it only when the fragment is visible to the
 * user and the inherited hasError flag is set. Visibility arrives through setUserVisibleHint and
 * layout through setupLayout. Each of them calls loadUrlIfVisible, so either one can trigger the
 * load once both conditions hold.
 */
package com.ralrirex.mobile.ui.activity.giftbag;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ralrirex.mobile.ui.activity.BaseWebViewFragment;
import com.ralrirex.mobile.utils.ResUtil;

public class GiftBagFragment extends BaseWebViewFragment {
    private boolean userVisible;


    /**
     * The factory. It stores the URL under "url", where loadUrlIfVisible
     * reads it back.
     */
    public static GiftBagFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        GiftBagFragment giftFragment = new GiftBagFragment();
        giftFragment.setArguments(bundle);
        return giftFragment;
    }

    /**
     * 改变Fragment隐藏状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = getUserVisibleHint();
        loadUrlIfVisible();
    }

    @Override
    protected final void setupLayout() {
        RelativeLayout baseRl = getRootView().findViewById(ResUtil.getId(getActivity(), "base_rl"));
        // Keeps the web view's height matched to base_rl on every layout pass of the tree.
        baseRl.getViewTreeObserver().addOnGlobalLayoutListener(new GiftBagLayoutListener(this, baseRl));
        loadUrlIfVisible();

    }

    /**
     * 判断fragment的隐藏状态，决定是否加载网页
     */
    private void loadUrlIfVisible() {
        // Both flags must be true; a visible fragment with hasError false loads nothing here.
        if (userVisible && hasError) {
            loadUrlWithCookies(getArguments().getString("url"));
        }

    }
}
