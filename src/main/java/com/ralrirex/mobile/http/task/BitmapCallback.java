/*
 * Receives the bitmap from BitmapLoadTask on the main thread; a null bitmap means the download
 * failed.
 */
package com.ralrirex.mobile.http.task;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
