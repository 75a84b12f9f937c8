/*
 * Store of long values by key, with a default returned for absent keys.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

public interface GSharedPreferences extends GCommon
{
    public long getLong(String key, long defValue);
    public void putLong(String key, long value);
}
