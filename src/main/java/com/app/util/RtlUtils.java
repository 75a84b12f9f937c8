/*
 * Checks whether a string contains, starts with or ends with a right-to-left character, testing
 * each UTF-16 char with Character.getDirectionality.
 */
package com.app.util;

/** Where right-to-left characters stand in a text. */
public final class RtlUtils {
    private RtlUtils() {
    }

    private static boolean isRtl(char c) {
        byte d = Character.getDirectionality(c);
        // Only the R and AL classes count, so Arabic digits and embedding marks do not.
        return d == Character.DIRECTIONALITY_RIGHT_TO_LEFT || d == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    public static boolean containsRtl(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (isRtl(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean startsWithRtl(String text) {
        // An empty string gives false, and a null one throws.
        return text.length() > 0 && isRtl(text.charAt(0));
    }

    public static boolean endsWithRtl(String text) {
        return text.length() > 0 && isRtl(text.charAt(text.length() - 1));
    }
}
