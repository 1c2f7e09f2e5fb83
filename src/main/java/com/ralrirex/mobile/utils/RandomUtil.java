package com.ralrirex.mobile.utils;

/**
 * The nonce of a request: it ends the request's path and keys its body.
 */
public class RandomUtil {
    public static String randomString() {
        // Always 16 characters: eight lowercase letters, then eight digits.
        return RandomUtils.generateLowerString(8) + RandomUtils.generateNumberString(8);
    }
}
