/*
 * Wraps PopupWindow so that dismissal can be blocked: while the intercept flag is set, dismiss()
 * calls the listener's onBack instead of closing the window.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.view.View;
import android.widget.PopupWindow;

public class CommonBasePopupWindow extends PopupWindow {


    private boolean isIntercept;
    private InterceptListener listener;

    public CommonBasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void setIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    public void setInterceptListener(InterceptListener listener) {
        this.listener = listener;
    }

    /**
     * With interception on and no listener set, the call does nothing and the window stays open.
     */
    @Override
    public void dismiss() {
        if (isIntercept) {
            if (listener != null) {
                listener.onBack();
            }
        } else
            super.dismiss();
    }


    interface InterceptListener {
        void onBack();
    }
}
