/*
 * Implementations reset, show, hide and take a progress value.
 */
package com.ralrirex.mobile.ui.agentWebView;

/**
 * A page-load progress indicator.
 */
public interface BaseIndicatorSpec {
    void reset();

    void show();

    void hide();

    void setIndicatorProgress(int progress);
}
