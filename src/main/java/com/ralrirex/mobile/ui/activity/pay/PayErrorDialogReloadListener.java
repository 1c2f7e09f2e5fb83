/*
 * Reloads the web view of the controller's parent fragment when one exists, then dismisses the
 * dialog that was clicked.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.content.DialogInterface;

final class PayErrorDialogReloadListener implements DialogInterface.OnClickListener {
    final RedPacketCallback controller;

    PayErrorDialogReloadListener(RedPacketCallback controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null dialog skips both the reload and the dismiss, so nothing happens.
        if(dialog != null) {
            if(this.controller.parent.fragment.webView != null) {
                this.controller.parent.fragment.webView.reload();
            }

            dialog.dismiss();
        }
    }
}
