package com.fenvoria.utils;

/**
 * Standard Base64 on one line, as the aggregation server and the encrypted files expect.
 */
public class Base64 {

    public static String encode(byte[] data) {
        // NO_WRAP also leaves off the trailing newline.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /** Line breaks and other characters outside the alphabet are skipped. */
    public static byte[] decode(String data) {
        // Throws IllegalArgumentException on bad padding; aesDecrypt catches it and returns "".
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
