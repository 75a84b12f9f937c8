/*
 * Holds a scalar as its JSON text plus a GPrimitive type number, and each getter converts on
 * demand. Numbers are parsed again on every call, not cached.
 */
package com.briroto.android.lib.json;

import com.briroto.android.core.GPrimitive;

/**
 * A scalar value read by JsonParser, kept as its text until a getter converts it.
 */
class JsonValue implements GJsonPrimitive
{
    public JsonValue(int type, String text)
    {
        _type = type;
        _text = text;
    }

    public int getType()
    {
        return _type;
    }

    public long getLong()
    {
        if (GPrimitive.LONG == _type)
        {
            return Long.parseLong(_text);
        }
        if (GPrimitive.DOUBLE == _type)
        {
            // A DOUBLE read as a long is truncated toward zero, so 2.9 gives 2 and -2.9 gives -2.
            return (long)Double.parseDouble(_text);
        }
        if (GPrimitive.BOOL == _type)
        {
            return getBool() ? 1L : 0L;
        }
        // Strings and null read as 0 rather than being parsed.
        return 0L;
    }

    public double getDouble()
    {
        if ((GPrimitive.LONG == _type) || (GPrimitive.DOUBLE == _type))
        {
            return Double.parseDouble(_text);
        }
        return getLong();
    }

    public boolean getBool()
    {
        if (GPrimitive.BOOL == _type)
        {
            return "true".equals(_text);
        }
        // For other types the value is true when its long form is nonzero, so 0.5 counts as false
        // after truncation.
        return 0L != getLong();
    }

    public String getString(boolean unescape)
    {
        // The reader has already unescaped the text.
        return _text;
    }

    public String ownString(boolean unescape)
    {
        return _text;
    }

    private final int _type;
    private final String _text;
}
