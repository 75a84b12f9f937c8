package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

/**
 * One address (phone, email) of a person.
 */
public interface GContact extends GCommon
{
    public String getAddress();
    public String getNormalizedAddress();
}
