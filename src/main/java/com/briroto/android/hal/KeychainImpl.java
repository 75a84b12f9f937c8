/*
 * Each key lives in one of two private preference files chosen by the secure flag: storeName, or
 * storeName plus "_secure". The same key can therefore hold different values in each file. Writes
 * use apply, which returns before the data reaches disk.
 */
package com.briroto.android.hal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the values in the app's private preferences; secure values go to a store of their own.
 */
class KeychainImpl implements GKeychain
{
    public KeychainImpl(Context context, String storeName)
    {
        _plain = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        _secure = context.getSharedPreferences(storeName + "_secure", Context.MODE_PRIVATE);
    }

    public String load(String key, boolean secure)
    {
        // Returns null when the key is absent from the chosen store.
        return store(secure).getString(key, null);
    }

    public void save(String key, String value, boolean secure)
    {
        store(secure).edit().putString(key, value).apply();
    }

    public void remove(String key, boolean secure)
    {
        store(secure).edit().remove(key).apply();
    }

    private SharedPreferences store(boolean secure)
    {
        return secure ? _secure : _plain;
    }

    private final SharedPreferences _plain;
    private final SharedPreferences _secure;
}
