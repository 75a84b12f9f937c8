/*
 * Reads and writes long values in a private, named SharedPreferences file, which the constructor
 * opens once.
 */
package com.briroto.android.hal;

import android.content.Context;
import android.content.SharedPreferences;

class SharedPreferencesImpl implements GSharedPreferences
{
    public SharedPreferencesImpl(Context context, String name)
    {
        _prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defValue)
    {
        return _prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value)
    {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getLong already sees the value.
        _prefs.edit().putLong(key, value).apply();
    }

    private final SharedPreferences _prefs;
}
