/*
 * True for null or zero-length text; whitespace-only text counts as not empty.
 */
package com.app.util;

/** Null-safe string checks. */
public final class StringHelper {
    private StringHelper() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
