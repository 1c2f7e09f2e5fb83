package com.ralrirex.mobile.http.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ralrirex.mobile.utils.BitmapDownloader;

/**
 * Downloads an image with the SDK session's cookies; the callback gets null when it failed.
 */
public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
    private final BitmapCallback callback;

    public BitmapLoadTask(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Needs at least one URL, and only the first is loaded.
        return BitmapDownloader.downloadBitmap(urls[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the main thread. With a null callback the bitmap is dropped.
        if (callback != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }
}
