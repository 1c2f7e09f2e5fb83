/*
 * Runnable that starts TfzConnectSDK login for its stored activity. TfzPlatform.tfzLogin posts it
 * to that activity's UI thread.
 */
package com.ralrirex.mobile;

import android.app.Activity;

import com.ralrirex.game.sdk.connect.TfzConnectSDK;

final class LoginRunnable implements Runnable {
    final TfzPlatform platform;
    final Activity activity;

    LoginRunnable(TfzPlatform platform, Activity activity) {
        this.platform = platform;
        this.activity = activity;
    }

    @Override
    public final void run() {
        TfzConnectSDK.getInstance().sdkLogin(activity);
    }
}
