/*
 * Runs a screen capture in steps. startCapture asks the user for capture permission, and the SDK
 * activity callback hands the result to onCaptureResult. onCaptureResult then builds a
 * MediaProjection, an ImageReader and a VirtualDisplay at the screen's size and density. Frames
 * flow to ImageAvailableListener and ImageProcessTask, and ProjectionCallback releases the display
 * when the projection stops. The width, height, projection, imageReader and virtualDisplay fields
 * are read directly by those helper classes.
 */
package com.ralrirex.mobile.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;

import com.ralrirex.game.sdk.TfzSDK;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ScreenCaptureManager {
    private static ScreenCaptureManager instance;
    private MediaProjectionManager projectionManager;
    MediaProjection projection;
    ImageReader imageReader;
    VirtualDisplay virtualDisplay;
    private final int dpi;
    int height;
    int width;

    private Activity activity;
    private Handler handler;

    /**
     * Creates the single instance on first call. Later calls ignore their activity argument and
     * keep the first one.
     */
    public static ScreenCaptureManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new ScreenCaptureManager(activity);
        }
        return instance;
    }

    private ScreenCaptureManager(Activity activity) {
        this.activity = activity;
        // Once registered here, the SDK sends activity results to onCaptureResult through
        // ActivityResultCallback.
        TfzSDK.getInstance().setActivityCallback(
                new ActivityResultCallback(this));
        projectionManager = (MediaProjectionManager) activity
                .getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        this.height = ToolUtil.getHeight(activity);
        this.width = ToolUtil.getWidth(activity);
        dpi = activity.getResources().getDisplayMetrics().densityDpi;
        handler = new CaptureHandler(this);
    }

    public void startCapture() {
        if (activity != null) {
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            // This request code must match the 782 checked in onCaptureResult.
            activity.startActivityForResult(captureIntent, 782);
        }
    }

    public void onCaptureResult(int requestCode, int resultCode, Intent reqData) {
        // A denied prompt or a result for any other request code is ignored.
        if (Activity.RESULT_OK == resultCode && 782 == requestCode) {
            try {
                projection = projectionManager.getMediaProjection(resultCode, reqData);
                projection.registerCallback(new ProjectionCallback(this), null);
                // The reader buffers up to two images, and ImageProcessTask takes the latest one
                // through acquireLatestImage.
                imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
                virtualDisplay = projection.createVirtualDisplay("tfzScreenShot", width, height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC
                        , imageReader.getSurface(), null, null);
                // A null handler means the listener is called on the looper of the thread that
                // runs this line.
                imageReader.setOnImageAvailableListener(new ImageAvailableListener(this), null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
