/*
 * Reloads the web view held by the owning listener's JS interface and does nothing if that web
 * view is null; it must run on the UI thread.
 */
package com.ralrirex.mobile.ui.activity.pay;

final class ReloadWebViewRunnable implements Runnable {
    final JsReloadDialogListener parent;

    ReloadWebViewRunnable(JsReloadDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if(this.parent.jsInterface.webView != null) {
            this.parent.jsInterface.webView.reload();
        }

    }
}
