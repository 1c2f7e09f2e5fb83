/*
 * Cleans up when the media projection stops: it releases the virtual display and detaches the
 * image listener so no more frames are handled.
 */
package com.ralrirex.mobile.utils;

import android.media.projection.MediaProjection;

final class ProjectionCallback extends MediaProjection.Callback {
    final ScreenCaptureManager capture;

    ProjectionCallback(ScreenCaptureManager screenCaptureManager) {
        this.capture = screenCaptureManager;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (capture.virtualDisplay != null)
            capture.virtualDisplay.release();
        if (capture.imageReader != null)
            capture.imageReader.setOnImageAvailableListener(null, null);
        // Unregistering goes through capture.projection, so that field must still refer to the
        // projection that stopped.
        capture.projection.unregisterCallback(this);
    }
}
