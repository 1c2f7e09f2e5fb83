package com.ralrirex.mobile.crash;

import com.ralrirex.game.sdk.TfzSDK;

/**
 * Crash Handler
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        try {
            //Record key logs to a local file
            CrashLogUtil.saveCrash(e);
            // The log write only starts a background thread, so the process may end before the
            // file is written.
            TfzSDK.getInstance().getContext().finish();
            TfzSDK.getInstance().finishAllActivity();
        } catch (Throwable throwable) {
        }
    }

}
