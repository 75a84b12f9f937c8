/*
 * One search result with its coordinates, name, address, URL and icon, plus phone numbers
 * alongside their types.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GImage;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;

public interface GSearchResult extends GCommon
{
    public double getLatitude();
    public double getLongitude();
    public String getName();
    public String getAddress();
    public String getUrl();
    public GImage getIcon();
    public GArray<String> getPhoneNumberTypes();
    public GArray<String> getPhoneNumbers();
}
