/*
 * Runnable that passes its stored activity and payment parameters to TfzConnectSDK.sdkPay.
 * TfzPlatform.tfzPay builds one and posts it to the activity's UI thread.
 */
package com.ralrirex.mobile;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;

final class PayRunnable implements Runnable {
    final TfzPlatform platform;
    final Activity activity;
    final TfzPayParams params;

    PayRunnable(TfzPlatform platform, Activity activity, TfzPayParams params) {
        this.platform = platform;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void run() {
        TfzConnectSDK.getInstance().sdkPay(activity, params);
    }
}
