/*
 * Two helpers for throwables: one prints a stack trace and ignores null, the other captures a
 * stack trace as text.
 */
package com.fenvoria.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashUtils {

    public static void printThrowableInfo(Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
    }

    /** The stack trace as printStackTrace writes it. */
    public static String ThrowableToString(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
