package com.briroto.android.hal;

import android.text.format.DateUtils;

import com.briroto.android.core.GArray;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Locale;

/**
 * String, number and casting helpers that the library calls.
 */
public class Helpers
{
    /**
     * Marks a string constant of the library; the text is used as it is.
     */
    public static String staticString(String str)
    {
        return str;
    }

    public static String emptyString()
    {
        return "";
    }

    public static boolean isEmpty(String str)
    {
        return (null == str) || (0 == str.length());
    }

    public static String safeStr(String str)
    {
        return (null == str) ? "" : str;
    }

    public static boolean safeEquals(String a, String b)
    {
        return (null == a) ? (null == b) : a.equals(b);
    }

    /**
     * Hands an object on as whichever interface the receiving side expects.
     */
    @SuppressWarnings("unchecked")
    public static <T> T wrapThis(Object object)
    {
        return (T)object;
    }

    public static <T> Iterable<T> emptyIfNull(GArray<T> array)
    {
        if (null == array)
        {
            return Collections.<T>emptyList();
        }
        return array;
    }

    public static String substr(String str, int start)
    {
        return str.substring(start);
    }

    public static String substrend(String str, int start, int end)
    {
        return str.substring(start, end);
    }

    public static String substrlen(String str, int start, int length)
    {
        return str.substring(start, start + length);
    }

    /**
     * Splits on each occurrence of the separator text (not a pattern); empty parts are kept.
     */
    public static GVector<String> split(String str, String separator)
    {
        GVector<String> parts = new GVector<String>();
        if (null == str)
        {
            return parts;
        }
        int start = 0;
        int index;
        while (!isEmpty(separator) && (index = str.indexOf(separator, start)) >= 0)
        {
            parts.addElement(str.substring(start, index));
            start = index + separator.length();
        }
        parts.addElement(str.substring(start));
        return parts;
    }

    public static char[] toCharArray(String str)
    {
        return str.toCharArray();
    }

    public static boolean isLetter(char ch)
    {
        return Character.isLetter(ch);
    }

    public static boolean isDigit(char ch)
    {
        return Character.isDigit(ch);
    }

    public static String toString(long value)
    {
        return String.valueOf(value);
    }

    /**
     * The value with the given number of decimals.
     */
    public static String toString(double value, int decimals)
    {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    /**
     * 0 when the text is not a number.
     */
    public static long toLong(String str)
    {
        if (isEmpty(str))
        {
            return 0L;
        }
        try
        {
            return Long.parseLong(str.trim());
        }
        catch (NumberFormatException e)
        {
            return (long)toDouble(str);
        }
    }

    /**
     * 0 when the text is not a number.
     */
    public static double toDouble(String str)
    {
        if (isEmpty(str))
        {
            return 0.0;
        }
        try
        {
            return Double.parseDouble(str.trim());
        }
        catch (NumberFormatException e)
        {
            return 0.0;
        }
    }

    public static int floatToIntBits(float value)
    {
        return Float.floatToIntBits(value);
    }

    /**
     * Duration in milliseconds as [H:]MM:SS.
     */
    public static String formatDuration(long millis)
    {
        return DateUtils.formatElapsedTime(Math.max(0L, millis) / 1000L);
    }

    public static String urlEncode(String str)
    {
        try
        {
            return URLEncoder.encode(safeStr(str), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return safeStr(str);
        }
    }

    public static String urlDecode(String str)
    {
        try
        {
            return URLDecoder.decode(safeStr(str), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return safeStr(str);
        }
        catch (IllegalArgumentException e)
        {
            // A stray '%' is kept as it is.
            return str;
        }
    }

    /**
     * Makes text usable as a file name: letters, digits, '-' and '.' stay, every other
     * character becomes '_' and its hex code, so different texts give different names.
     */
    public static String filenameEncode(String str)
    {
        String text = safeStr(str);
        StringBuilder out = new StringBuilder(text.length() + 16);
        int length = text.length();
        for (int i = 0; i < length; i++)
        {
            char ch = text.charAt(i);
            if (((ch >= 'a') && (ch <= 'z')) || ((ch >= 'A') && (ch <= 'Z'))
                    || ((ch >= '0') && (ch <= '9')) || ('-' == ch) || ('.' == ch))
            {
                out.append(ch);
            }
            else
            {
                out.append('_').append(Integer.toHexString(ch)).append('_');
            }
        }
        return out.toString();
    }
}
