package com.briroto.android.core;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.briroto.android.hal.DrawableImpl;
import com.briroto.android.lib.LibFactory;
import com.briroto.android.lib.Primitive;

/**
 * Static entry points that build the core value objects.
 */
public class CoreFactory
{
    /**
     * An empty node of the given GPrimitive type (1 array, 2 object, ...).
     */
    public static GPrimitive createPrimitive(int type)
    {
        return new Primitive(type);
    }

    public static GPrimitive createPrimitive(long value)
    {
        return new Primitive(value);
    }

    public static GPrimitive createPrimitive(double value)
    {
        return new Primitive(value);
    }

    public static GPrimitive createPrimitive(boolean value)
    {
        return new Primitive(value);
    }

    public static GPrimitive createPrimitive(String value)
    {
        return new Primitive(value);
    }

    /**
     * Strings need no conversion on this platform.
     */
    public static String createString(String str)
    {
        return str;
    }

    /**
     * context is an android.content.Context.
     */
    public static GStorageUnit createStorage(Object context, String path)
    {
        return LibFactory.createStorage((Context)context, path);
    }

    public static GDrawable createDrawable(BitmapDrawable image)
    {
        return new DrawableImpl(image);
    }

    public static GDrawable createDrawable(String uri, int size)
    {
        return new DrawableImpl(uri, size);
    }
}
