package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

/**
 * Named string values kept on the device.
 */
public interface GKeychain extends GCommon
{
    public String load(String key, boolean secure);
    public void save(String key, String value, boolean secure);
    public void remove(String key, boolean secure);
}
