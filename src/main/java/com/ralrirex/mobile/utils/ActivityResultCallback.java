/*
 * Forwards activity results that reach the SDK's callback adapter to
 * ScreenCaptureManager.onCaptureResult, logging each call first; the manager registers one of
 * these in its constructor.
 */
package com.ralrirex.mobile.utils;

import android.content.Intent;

import com.ralrirex.game.sdk.TfzActivityCallbackAdapter;

final class ActivityResultCallback extends TfzActivityCallbackAdapter {
    final ScreenCaptureManager manager;

    ActivityResultCallback(ScreenCaptureManager screenCaptureManager) {
        this.manager = screenCaptureManager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("MediaProjectionUtils  onActivityResult = ");
        manager.onCaptureResult(requestCode,resultCode,data);
    }
}
