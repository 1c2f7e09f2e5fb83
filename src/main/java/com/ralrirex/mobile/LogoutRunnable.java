/*
 * Runnable that runs TfzConnectSDK logout for its stored activity. TfzPlatform.tfzLogout posts it
 * to the UI thread, and only for a non-null activity.
 */
package com.ralrirex.mobile;

import android.app.Activity;

import com.ralrirex.game.sdk.connect.TfzConnectSDK;

final class LogoutRunnable implements Runnable {
    final TfzPlatform platform;
    final Activity activity;

    LogoutRunnable(TfzPlatform platform, Activity activity) {
        this.platform = platform;
        this.activity = activity;
    }

    @Override
    public final void run() {
        TfzConnectSDK.getInstance().sdkLogout(activity);
    }
}
