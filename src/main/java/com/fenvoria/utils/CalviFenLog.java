/*
 * Wraps android.util.Log behind one static switch, so messages reach logcat only while debug is
 * true; a null message becomes an empty string before any call. Only d and e are public.
 */
package com.fenvoria.utils;

import android.util.Log;

public class CalviFenLog {
    /**
     * Off by default; while false, each wrapper writes nothing and returns RESULT_DISABLED.
     */
    public static boolean debug = false;

    private static final int RESULT_DISABLED = -1;

    /**
     * Returns the value of Log.d when enabled, or -1 when disabled, so callers can tell the two
     * cases apart.
     */
    public static int d(String tag, String msg) {
        if (msg != null) {

        } else {
            msg = "";
        }
        if (debug) {
            return android.util.Log.d(tag, msg);
        } else {
            return RESULT_DISABLED;
        }
    }

    public static int e(String tag, String msg) {

        if (msg != null) {

        } else {
            msg = "";
        }
        if (debug) {
            return android.util.Log.e(tag, msg);
        } else {
            return RESULT_DISABLED;
        }
    }

    private static int i(String tag, String msg) {
        if (msg != null) {

        } else {
            msg = "";
        }
        if (debug) {
            return android.util.Log.i(tag, msg);
        } else {
            return RESULT_DISABLED;
        }
    }

    private static int w(String tag, String msg) {
        if (msg != null) {

        } else {
            msg = "";
        }
        if (debug) {
            return android.util.Log.w(tag, msg);
        } else {
            return RESULT_DISABLED;
        }
    }
}
