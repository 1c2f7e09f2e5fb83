/*
 * Calls LoadingDialogs.show() and then dismiss() straight after, within the same run.
 */
package com.ralrirex.mobile.service;

import com.ralrirex.mobile.ui.LoadingDialogs;

final class ShowTipsTask implements Runnable {

    final TfzConnectSocketService service;

    ShowTipsTask(TfzConnectSocketService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        LoadingDialogs.show();
        LoadingDialogs.dismiss();
    }
}
