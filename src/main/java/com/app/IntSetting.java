/*
 * Integer setting bound to one SharedPreferences key, saved with a synchronous commit whose result
 * decides whether setValue publishes. refresh rereads the key with 0 as the default.
 */
package com.app;

import android.content.SharedPreferences;

final class IntSetting extends AbstractSetting {
    final AppPreferences mAppPreferences;
    private final String mKey;
    private final int mDefaultValue;

    IntSetting(AppPreferences appPreferences, Integer initialValue, String key) {
        super(appPreferences, initialValue);
        mAppPreferences = appPreferences;
        mKey = key;
        // Matches the 0 that AppPreferences uses when first reading this key.
        mDefaultValue = 0;
    }

    @Override
    public final boolean saveValue(Object newValue) {
        // A null value throws on unboxing before anything is written.
        Integer value = (Integer) newValue;
        int intValue = value.intValue();
        return mAppPreferences.prefs.edit().putInt(mKey, intValue).commit();
    }

    @Override
    protected final void refresh() {
        SharedPreferences preferences = mAppPreferences.prefs;
        String key = mKey;
        int defaultValue = mDefaultValue;
        Integer value = Integer.valueOf(preferences.getInt(key, defaultValue));
        super.store(value);
    }
}
