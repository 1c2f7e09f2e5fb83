package com.calvifen.h5game;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The game page's WebView (mainX5WebView in activity_h5), with JavaScript and DOM storage on for
 * the page and its calvifen bridge.
 */
public class H5WebView extends WebView {

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, so the settings are in place before the page is first loaded.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
