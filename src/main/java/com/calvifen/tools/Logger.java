package com.calvifen.tools;

import com.fenvoria.utils.CalviFenLog;

/**
 * The shell's error log, written through CalviFenLog.
 */
public class Logger {
    private static final String TAG = "CalviFen";

    /**
     * Every message goes to CalviFenLog under the one tag CalviFen.
     */
    public static void e(String msg) {
        CalviFenLog.e(TAG, msg);
    }
}
