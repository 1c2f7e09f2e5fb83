package com.ralrirex.mobile.crash;

import com.ralrirex.game.sdk.TfzSDK;

/**
 * Crash Handler: saves the crash, then hands it on to the default handler it replaced.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    /** Set while a crash is handed on, so a handler that hands it back here ends the chain. */
    private boolean handingOn;

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        try {
            //Record key logs to a local file
            CrashLogUtil.saveCrash(e);
            TfzSDK.getInstance().getContext().finish();
            TfzSDK.getInstance().finishAllActivity();
        } catch (Throwable throwable) {
        }
        if (previousHandler != null && !handingOn) {
            handingOn = true;
            try {
                previousHandler.uncaughtException(t, e);
            } finally {
                handingOn = false;
            }
        }
    }

}
