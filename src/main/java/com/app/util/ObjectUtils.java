/*
 * Null-tolerant equality: two nulls are equal, and one null never equals a non-null.
 */
package com.app.util;

public final class ObjectUtils {
    public static boolean areEqual(Object o1, Object o2) {
        return (o1 == o2) || (o1 != null && o2 != null && o1.equals(o2));
    }
}
