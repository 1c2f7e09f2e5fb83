/*
 * Handler that holds the capture manager; handleMessage passes every message to the base Handler
 * and does nothing else.
 */
package com.ralrirex.mobile.utils;

import android.os.Handler;
import android.os.Message;

final class CaptureHandler extends Handler {
    final ScreenCaptureManager capture;

    CaptureHandler(ScreenCaptureManager screenCaptureManager) {
        this.capture = screenCaptureManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
