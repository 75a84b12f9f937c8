package com.garrobex.ids;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Text helpers of the identity library: UTF-8 conversion, base64 without line breaks, joining.
 */
final class StringUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private StringUtils() {}

    static byte[] toBytes(String s) {
        return s.getBytes(UTF8);
    }

    static String fromBytes(byte[] b) {
        return new String(b, UTF8);
    }

    static String base64Encode(byte[] b) {
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException on text that is not base64.
     */
    static byte[] base64Decode(String s) {
        return Base64.decode(s, Base64.NO_WRAP);
    }

    static String join(String[] parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
