/*
 * Boolean setting bound to one SharedPreferences key. saveValue writes with a synchronous commit
 * and returns its success to setValue; refresh rereads the key with the construction default and
 * publishes through store.
 */
package com.app;

import android.content.SharedPreferences;

final class BooleanSetting extends AbstractSetting
{
    
    final AppPreferences mAppPreferences;
    
    BooleanSetting(AppPreferences appPreferences, Boolean initialValue, String key, boolean defaultValue)
    {
        super(appPreferences, initialValue);
        mAppPreferences = appPreferences;
        mKey = key;
        mDefaultValue = defaultValue;
    }

    @Override
    public final boolean saveValue(Object newValue)
    {
        // A null value throws NullPointerException on unboxing before anything is written.
        Boolean value = (Boolean)newValue;
        boolean enabled = value.booleanValue();
        return mAppPreferences.prefs.edit().putBoolean(mKey, enabled).commit();
    }

    @Override
    protected final void refresh()
    {
        boolean defaultValue = mDefaultValue;
        SharedPreferences preferences = mAppPreferences.prefs;
        String key = mKey;
        // After the key is removed, refresh yields the default given at construction.
        boolean stored = preferences.getBoolean(key, defaultValue);
        Boolean value = Boolean.valueOf(stored);
        super.store(value);
    }

    private final boolean mDefaultValue;
    private final String mKey;
}
