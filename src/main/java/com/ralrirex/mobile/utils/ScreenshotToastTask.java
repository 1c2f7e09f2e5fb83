/*
 * Runs on the UI thread after a screenshot is saved and shows the success text, looked up by
 * resource name from the SDK context.
 */
package com.ralrirex.mobile.utils;

import com.ralrirex.game.sdk.TfzSDK;

final class ScreenshotToastTask implements Runnable {
    final ImageProcessTask task;

    ScreenshotToastTask(ImageProcessTask imageProcessTask) {
        this.task = imageProcessTask;
    }

    @Override
    public void run() {
        ToastUtil.showToast(TfzSDK.getInstance().getContext(), TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_screenshot_success")));
    }
}
