/*
 * Turns the newest frame from the capture ImageReader into a saved screenshot. It takes the image
 * and stops the projection, then copies plane 0 into a Bitmap cropped to the screen size. It saves
 * the result through ScreenshotUtils and posts a success toast to the UI thread. The final bitmap
 * and the image are released in the finally block whether saving succeeds or throws.
 */
package com.ralrirex.mobile.utils;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.os.SystemClock;

import com.ralrirex.game.sdk.TfzSDK;

import java.nio.ByteBuffer;

final class ImageProcessTask implements Runnable {
    final ImageAvailableListener listener;
    final ImageReader reader;

    ImageProcessTask(ImageAvailableListener imageAvailableListener, ImageReader imageReader) {
        this.listener = imageAvailableListener;
        reader = imageReader;
    }

    @Override
    public void run() {
        Image image = null;
        Bitmap bitmap = null;
        try {
            // The sleep leaves time for a frame to arrive before the latest one is taken.
            // acquireLatestImage returns null if no frame is ready, and then nothing happens.
            SystemClock.sleep(100);
            image = reader.acquireLatestImage();
            if (image != null) {
                // Stopping the projection fires ProjectionCallback.onStop, which releases the
                // virtual display and detaches this listener, so later frames start no more tasks.
                listener.capture.projection.stop();
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                // rowPadding is in bytes; for example, a rowStride of 4352 with pixelStride
                // 4 and width 1080 gives 32 bytes, which is 8 extra pixels.
                int rowPadding = planes[0].getRowStride() - pixelStride *  listener.capture.width;

                // The bitmap is widened by the padding so copyPixelsFromBuffer fits the padded
                // rows, then cropped back to the screen width.
                bitmap = Bitmap.createBitmap(rowPadding / pixelStride + listener.capture.width, listener.capture.height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, listener.capture.width, listener.capture.height);
                // The toast needs a live SDK context, and a failed save shows nothing.
                if (ScreenshotUtils.savePic(bitmap) && TfzSDK.getInstance().getContext() != null) {
                    TfzSDK.getInstance().getContext().runOnUiThread(new ScreenshotToastTask(this));
                }
                LogUtil.i("onImageAvailable1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (image != null) {
                image.close();
            }
        }
    }
}
