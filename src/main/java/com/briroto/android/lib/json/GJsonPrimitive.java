package com.briroto.android.lib.json;

import com.briroto.android.core.GCommon;

/**
 * One scalar JSON value as the parser hands it to a GJsonHandler.
 */
public interface GJsonPrimitive extends GCommon
{
    // getType() uses the GPrimitive type numbers (4 string, 5 null, ...).
    public int getType();
    public long getLong();
    public double getDouble();
    public boolean getBool();
    public String getString(boolean unescape);
    public String ownString(boolean unescape);
}
