/*
 * Converts between JSON text and GPrimitive trees. toPrimitive runs a JsonParser with a
 * PrimitiveBuilder as its only handler and returns the built root. toString walks a tree
 * recursively through write, which uses quote for every string and key.
 */
package com.briroto.android.lib.json;

import com.briroto.android.core.GPrimitive;

import java.util.Enumeration;

/**
 * Turns JSON text into a GPrimitive tree and back.
 */
public class JsonSerializer
{
    /**
     * Returns null when the text is not valid JSON.
     */
    public static GPrimitive toPrimitive(String json)
    {
        PrimitiveBuilder builder = new PrimitiveBuilder();
        JsonParser parser = new JsonParser();
        parser.pushHandler(builder);
        boolean ok = parser.parse(json);
        parser.clearStack();
        // A failed parse gives null even if the builder already holds part of a tree, while a
        // top-level JSON null gives a NULL primitive, not null.
        return ok ? builder.getRoot() : null;
    }

    public static String toString(GPrimitive primitive)
    {
        // 256 is only the starting buffer capacity; longer output grows it.
        return toString(primitive, 256);
    }

    public static String toString(GPrimitive primitive, int capacity)
    {
        StringBuilder out = new StringBuilder(capacity);
        write(out, primitive);
        return out.toString();
    }

    private static void write(StringBuilder out, GPrimitive primitive)
    {
        // A Java null is written as JSON null, as is any type number not handled below.
        int type = (null == primitive) ? GPrimitive.NULL : primitive.type();
        switch (type)
        {
            case GPrimitive.OBJECT:
            {
                out.append('{');
                boolean first = true;
                // Keys are written in the order getKeys enumerates them, with a comma before every
                // key but the first.
                Enumeration<String> keys = primitive.getKeys();
                while (keys.hasMoreElements())
                {
                    String key = keys.nextElement();
                    if (!first)
                    {
                        out.append(',');
                    }
                    first = false;
                    quote(out, key);
                    out.append(':');
                    // Nested values recurse, so each level of nesting uses one more stack frame.
                    write(out, primitive.get(key));
                }
                out.append('}');
                break;
            }
            case GPrimitive.ARRAY:
            {
                out.append('[');
                int size = primitive.size();
                for (int i = 0; i < size; i++)
                {
                    if (0 != i)
                    {
                        out.append(',');
                    }
                    write(out, primitive.get(i));
                }
                out.append(']');
                break;
            }
            case GPrimitive.STRING:
                quote(out, primitive.getString());
                break;
            case GPrimitive.LONG:
                out.append(primitive.getLong());
                break;
            case GPrimitive.DOUBLE:
            {
                double value = primitive.getDouble();
                // JSON has no NaN or infinity.
                if (Double.isNaN(value) || Double.isInfinite(value))
                {
                    out.append("null");
                }
                else
                {
                    // Double's own decimal form is written, e.g. 2.0 as "2.0" and 1e21 as
                    // "1.0E21", both valid JSON numbers.
                    out.append(value);
                }
                break;
            }
            case GPrimitive.BOOL:
                out.append(primitive.getBool() ? "true" : "false");
                break;
            default:
                out.append("null");
                break;
        }
    }

    private static void quote(StringBuilder out, String text)
    {
        if (null == text)
        {
            // A null string becomes the unquoted literal null.
            out.append("null");
            return;
        }
        out.append('"');
        int length = text.length();
        for (int i = 0; i < length; i++)
        {
            char ch = text.charAt(i);
            switch (ch)
            {
                // Quote and backslash must be escaped, and the common control characters get their
                // short escapes.
                case '"':  out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n");  break;
                case '\r': out.append("\\r");  break;
                case '\t': out.append("\\t");  break;
                case '\b': out.append("\\b");  break;
                case '\f': out.append("\\f");  break;
                default:
                    // Other characters below 0x20 become a backslash, a u and four hex digits,
                    // e.g. 0001 for char 1. Everything else, non-ASCII included, is copied as is.
                    if (ch < 0x20)
                    {
                        out.append(String.format("\\u%04x", (int)ch));
                    }
                    else
                    {
                        out.append(ch);
                    }
                    break;
            }
        }
        out.append('"');
    }
}
