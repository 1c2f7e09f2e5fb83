/*
 * Receives a bitmap from an image-loading task and puts it into the owning fragment's wechatImage
 * view.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.graphics.Bitmap;

import com.ralrirex.mobile.http.task.BitmapCallback;

final class BitmapImageCallback implements BitmapCallback {
    /**
     * Held so the callback can still reach the fragment's view when the load finishes.
     */
    final WxOfficialAccountFragment fragment;

    BitmapImageCallback(WxOfficialAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        fragment.wechatImage.setImageBitmap(bitmap);
    }
}
