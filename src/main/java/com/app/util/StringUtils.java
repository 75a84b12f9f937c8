/*
 * Small string helpers that accept null, plus whitespace collapsing and list joining.
 */
package com.app.util;

import java.util.List;
import java.util.regex.Pattern;

public final class StringUtils {

    public static String nullToEmpty(String possiblyNull) {
        String ret = possiblyNull;
        if (possiblyNull == null)
            ret = "";
        return ret;
    }

    public static String toStringOrEmpty(Object possiblyNull) {
        String ret = "";
        if (possiblyNull != null)
            ret = possiblyNull.toString();
        return ret;
    }

    /**
     * Null, empty and whitespace-only strings all count as blank, because the value is trimmed
     * before it is compared with the empty string.
     */
    public static boolean isBlank(String sourceString) {
        return ObjectUtils.areEqual(nullToEmpty(sourceString).trim(), "");
    }

    /**
     * Matches only carriage returns, tabs and newlines, not spaces, so "a \n\n b" becomes "a   b"
     * with three spaces.
     */
    private static final Pattern whitespacePattern = Pattern.compile("[\r\t\n]+");

    public static String collapseWhitespace(String sourceString) {
        return whitespacePattern.matcher(sourceString).replaceAll(" ");
    }

    /**
     * A null list or separator yields null. The separator follows every item, so ["a", "b"] with
     * "," gives "a,b,", and an empty list gives the empty string.
     */
    public static String join(List<String> inputs, String separator) {
        if (inputs == null || separator == null) return null;
        StringBuilder result = new StringBuilder();
        for (String item : inputs) {
            result.append(item);
            result.append(separator);
        }
        return result.toString();
    }
}
