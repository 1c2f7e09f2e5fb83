package com.ralrirex.mobile.ui.update;

import android.app.Activity;

import com.ralrirex.mobile.service.DownloadApkService;
import com.ralrirex.mobile.ui.weight.pop.DownloadApkTipsPop;

/**
 * Starts an update that the config asked for.
 */
public class UpdateUtil {

    /**
     * isDialog: the user already agreed in the update dialog, so the download starts at once.
     * Otherwise the update prompt asks first. isOpen: the update is forced; the prompt then offers
     * no cancel.
     */
    public static void showUpdate(final Activity activity, final String url, String content, boolean isDialog, final boolean isOpen) {
        if (isDialog) {
            DownloadApkService.start(activity, url, isOpen);
            return;
        }
        // The third argument shows the cancel button only when the update is not forced.
        new DownloadApkTipsPop(activity, content, !isOpen, new DownloadApkTipsPop.DownloadApktipsListener() {
            @Override
            public void update() {
                DownloadApkService.start(activity, url, isOpen);
            }

            // Cancel only closes the prompt, and no download starts.
            @Override
            public void cancel() {
            }
        }).showPopupWindow();
    }
}
