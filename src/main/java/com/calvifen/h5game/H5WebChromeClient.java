package com.calvifen.h5game;

import android.app.Activity;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * The game page's chrome client; the page needs none of its callbacks changed.
 */
public class H5WebChromeClient extends WebChromeClient {
    private Activity activity;

    /**
     * Package-private, so only classes in the h5game package can create it.
     */
    H5WebChromeClient(Activity activity) {
        this.activity = activity;
    }
}
