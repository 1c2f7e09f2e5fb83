/*
 * Stand-in for the Tencent X5 QbSdk (com.tencent.smtt.sdk.QbSdk), which no registry serves. There
 * is no X5 core to load: the system WebView is used, and the callback is told so at once.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** @param isX5Core true when the X5 core is in use, false for the system WebView */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
