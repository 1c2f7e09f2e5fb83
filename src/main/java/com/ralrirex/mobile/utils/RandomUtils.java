/*
 * Builds random strings by drawing each character uniformly from a fixed alphabet, using one
 * shared java.util.Random.
 */
package com.ralrirex.mobile.utils;

import java.util.Random;

public class RandomUtils {
    private static final Random RANDOM = new Random();

    public static String generateLowerString(int length) {
        return generate("abcdefghijklmnopqrstuvwxyz", length);
    }

    public static String generateNumberString(int length) {
        return generate("0123456789", length);
    }

    private static String generate(String chars, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(n) gives 0 to n-1, so every index is in range; a length of zero gives an
            // empty string.
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
