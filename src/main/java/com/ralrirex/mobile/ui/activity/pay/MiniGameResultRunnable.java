/*
 * Passes a result string to the mini-game page by running window.miniGameResult in the user-center
 * activity's web view.
 */
package com.ralrirex.mobile.ui.activity.pay;

import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;

final class MiniGameResultRunnable implements Runnable {
    final TfzJSInterface jsInterface;
    final String result;

    MiniGameResultRunnable(TfzJSInterface jsInterface, String result) {
        this.jsInterface = jsInterface;
        this.result = result;
    }

    /**
     * result is inserted unquoted, so it must already be a JS literal; e.g. {"a":1} yields
     * javascript:window.miniGameResult({"a":1}), and the activity cast requires a
     * UserCenterActivity.
     */
    @Override
    public final void run() {
        ((UserCenterActivity) jsInterface.mActivity).getMiniGameWebView().loadUrl("javascript:window.miniGameResult(" + result + ")");
    }
}
