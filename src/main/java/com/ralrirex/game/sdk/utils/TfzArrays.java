/*
 * Null-tolerant membership test: a null array contains nothing, and a null item matches a null
 * element.
 */
package com.ralrirex.game.sdk.utils;

public class TfzArrays {
    public static <T> boolean contain(T[] array, T item) {
        if (array != null) {
            for (T t : array) {
                if (t == null ? item == null : t.equals(item)) {
                    return true;
                }
            }
        }
        return false;
    }
}
