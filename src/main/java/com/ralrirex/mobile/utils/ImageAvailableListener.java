/*
 * Starts a fresh thread running ImageProcessTask for each frame the capture ImageReader delivers,
 * so pixel copying and file saving run off the listener's thread.
 */
package com.ralrirex.mobile.utils;

import android.media.ImageReader;

final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    final ScreenCaptureManager capture;

    ImageAvailableListener(ScreenCaptureManager screenCaptureManager) {
        this.capture = screenCaptureManager;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        LogUtil.i("onImageAvailable");
        (new Thread(new ImageProcessTask(this, reader))).start();
    }
}
