/*
 * Retries by reloading the web view of the controller's parent fragment, if present, and then
 * closing the dialog.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.content.DialogInterface;

final class PayErrorDialogRetryListener implements DialogInterface.OnClickListener {
    final RedPacketCallback controller;

    PayErrorDialogRetryListener(RedPacketCallback controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Without a dialog neither the reload nor the dismiss runs, so the click has no effect.
        if(dialog != null) {
            if(this.controller.parent.fragment.webView != null) {
                this.controller.parent.fragment.webView.reload();
            }

            dialog.dismiss();
        }
    }
}
