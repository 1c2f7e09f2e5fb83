/*
 * Reloads the web view behind the given JS interface when a dialog button is clicked, then
 * dismisses the dialog.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.content.DialogInterface;

import com.ralrirex.mobile.utils.LogUtil;

final class JsReloadDialogListener implements DialogInterface.OnClickListener {
    final TfzJSInterface jsInterface;

    JsReloadDialogListener(TfzJSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Posted to the activity's UI thread because WebView calls must run there; the
            // runnable reaches the web view back through this listener's jsInterface.
            this.jsInterface.mActivity.runOnUiThread(new ReloadWebViewRunnable(this));
            LogUtil.i("---->?reload:" + dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(dialog != null) {
            dialog.dismiss();
        }

    }
}
