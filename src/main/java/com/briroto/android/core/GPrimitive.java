package com.briroto.android.core;

import java.util.Enumeration;

/**
 * JSON-like value tree: null, bool, long, double, string, array or object (see type()).
 * JsonSerializer turns it into text and back.
 */
public interface GPrimitive extends GCommon
{
    // Value types as type() reports them.
    public static final int ARRAY  = 1;
    public static final int OBJECT = 2;
    public static final int DOUBLE = 3;
    public static final int STRING = 4;
    public static final int NULL   = 5;
    public static final int LONG   = 6;
    public static final int BOOL   = 7;

    public int type();
    public int size();
    public GPrimitive clone();

    // Scalar value of this node.
    public boolean getBool();
    public long getLong();
    public double getDouble();
    public String getString();

    // Object members.
    public boolean hasKey(String key);
    public Enumeration<String> getKeys();
    public GPrimitive get(String key);
    public boolean getBool(String key);
    public long getLong(String key);
    public double getDouble(String key);
    public String getString(String key);
    public void put(String key, GPrimitive value);
    public void put(String key, String value);
    public void put(String key, boolean value);
    public void put(String key, long value);
    public void remove(String key);

    // Array items.
    public GPrimitive get(int index);
    public String getString(int index);
    public void put(GPrimitive value);
    public void put(String value);
    public void remove(int index);
    public void remove(GPrimitive value);
}
