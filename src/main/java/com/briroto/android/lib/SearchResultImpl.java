/*
 * Holds one place search result as built from the parsed reply. The getters return the stored
 * values unchanged, except getName. When the name is empty, getName builds a fallback on its first
 * call and keeps it.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GImage;
import com.briroto.android.core.GArray;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

class SearchResultImpl implements GSearchResult
{
    public SearchResultImpl(double latitude, double longitude, String name,
                     String address, String url, GImage icon, GVector<String> phoneNumberTypes,
                     GVector<String> phoneNumbers)
    {
        _latitude = latitude;
        _longitude = longitude;
        _name = name;
        _address = address;
        _url = url;
        _icon = icon;
        _phoneNumberTypes = phoneNumberTypes;
        _phoneNumbers = phoneNumbers;
    }

    @Override
    public double getLatitude()
    {
        return _latitude;
    }

    @Override
    public double getLongitude()
    {
        return _longitude;
    }

    @Override
    public String getName()
    {
        // The fallback is stored in _name, so later calls return it directly. Coordinates are used
        // only when both are non-zero, for example 48.1 and 11.5 give "48.1, 11.5". A place with
        // latitude 0 gets "no name".
        if (Helpers.isEmpty(_name)) {
            StringBuilder builder = new StringBuilder(64);
            if ((0 != _latitude) && (0 != _longitude)) {
                builder.append(_latitude);
                builder.append(", ");
                builder.append(_longitude);
            } else {
                builder.append("no name");
            }
            _name = builder.toString();
        }
        return _name;
    }

    @Override
    public String getAddress()
    {
        return _address;
    }

    @Override
    public String getUrl()
    {
        return _url;
    }

    @Override
    public GImage getIcon()
    {
        return _icon;
    }

    /**
     * Both phone lists are null when the item had no phone numbers; otherwise entry i of each list
     * belongs to the same number.
     */
    @Override
    public GArray<String> getPhoneNumberTypes()
    {
        return _phoneNumberTypes;
    }

    @Override
    public GArray<String> getPhoneNumbers()
    {
        return _phoneNumbers;
    }

    private double _latitude;
    private double _longitude;
    private String _name;
    private String _address;
    private String _url;
    private GImage _icon;
    private GVector<String> _phoneNumberTypes;
    private GVector<String> _phoneNumbers;
}
